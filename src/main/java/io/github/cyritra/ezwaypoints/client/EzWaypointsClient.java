/*
 * Client entry point that loads the waypoint database once from a JSON file in the config
 * directory, registers three key bindings and polls them at the end of every client tick. Every
 * edit, import and settings change goes through this one instance: it resolves the current profile
 * key, changes the shared in-memory WaypointDatabase, saves the whole database at once and posts a
 * chat message. Profile keys come from the singleplayer save folder plus an instance id stored
 * inside that world, or else from the server address. The singleplayer result is cached by save
 * path, and older singleplayer keys are moved onto a new key the first time it is resolved.
 */
package io.github.cyritra.ezwaypoints.client;

import com.mojang.logging.LogUtils;

import io.github.cyritra.ezwaypoints.core.ActivationMode;
import io.github.cyritra.ezwaypoints.core.DimensionDisplayMode;
import io.github.cyritra.ezwaypoints.core.DimensionIds;
import io.github.cyritra.ezwaypoints.core.EzWaypointsSettings;
import io.github.cyritra.ezwaypoints.core.JsonWaypointStorage;
import io.github.cyritra.ezwaypoints.core.ProfileKeys;
import io.github.cyritra.ezwaypoints.core.Waypoint;
import io.github.cyritra.ezwaypoints.core.WaypointDatabase;
import io.github.cyritra.ezwaypoints.core.WaypointShareCodec;
import io.github.cyritra.ezwaypoints.core.WaypointView;
import io.github.cyritra.ezwaypoints.core.WaypointVisibility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_638;
import net.minecraft.class_642;

import org.slf4j.Logger;

public final class EzWaypointsClient implements ClientModInitializer {
    public static final String MOD_ID = "ezwaypoints";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Name of the file, kept under each world's data/ezwaypoints folder, that holds that world's
     * instance id.
     */
    private static final String WORLD_INSTANCE_FILE = "world-instance-id.txt";

    /**
     * Set only in onInitializeClient, so instance() returns null before the client initializer has
     * run.
     */
    private static EzWaypointsClient instance;

    /**
     * storage and database stay null until onInitializeClient runs; several methods below
     * dereference them without a check.
     */
    private JsonWaypointStorage storage;
    private WaypointDatabase database;
    private class_304 openManagerKey;
    private class_304 newWaypointKey;
    private class_304 showWaypointsKey;
    /**
     * One-entry cache: it holds the profile for the most recently resolved save root, so switching
     * worlds recomputes the profile and replaces the entry.
     */
    private SingleplayerProfile cachedSingleplayerProfile;
    private Path cachedSingleplayerSaveRoot;

    public static EzWaypointsClient instance() {
        return instance;
    }

    @Override
    public void onInitializeClient() {
        // Assigned first so the tick, stop and render callbacks registered below can reach this
        // object through instance().
        instance = this;
        LOGGER.info("Initializing EzWaypoints client");

        Path storageFile = FabricLoader.getInstance().getConfigDir()
            .resolve("ezwaypoints")
            .resolve("ezwaypoints.json");
        LOGGER.info("Waypoint storage path: {}", storageFile);
        this.storage = new JsonWaypointStorage(storageFile);
        // The database is read only here; afterwards the in-memory copy is the one that gets
        // edited, and each save overwrites the file with it.
        this.database = this.storage.load();
        LOGGER.info(
            "Loaded waypoint database: profiles={}, totalWaypoints={}, activationMode={}, dimensionDisplayMode={}, displayEnabled={}, labelScale={}",
            this.database.profileCount(),
            this.database.totalWaypointCount(),
            this.database.settings().activationMode(),
            this.database.settings().dimensionDisplayMode(),
            this.database.settings().displayEnabled(),
            this.database.settings().labelScale()
        );
        // -1 leaves the key unbound; 78 and 66 are the GLFW codes for N and B
        this.openManagerKey = KeyBindingHelper.registerKeyBinding(MinecraftCompat.createKeyBinding("key.ezwaypoints.open_manager", -1));
        this.newWaypointKey = KeyBindingHelper.registerKeyBinding(MinecraftCompat.createKeyBinding("key.ezwaypoints.new_waypoint", 78));
        this.showWaypointsKey = KeyBindingHelper.registerKeyBinding(MinecraftCompat.createKeyBinding("key.ezwaypoints.show_waypoints", 66));
        LOGGER.info("Registered keybindings: openManager=Unbound, newWaypoint=N, showWaypoints=B");

        // All key handling runs at the end of the client tick; a final save also runs when the
        // client is stopping.
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> saveQuietly());
        MinecraftCompat.registerWaypointRenderer(this);
    }

    private void onEndClientTick(class_310 client) {
        // Looping until method_1436 returns false handles every press it reports this tick; the
        // screen opens only while client.field_1724 is non-null, and presses reported without it
        // do nothing.
        while (this.openManagerKey.method_1436()) {
            if (client.field_1724 != null) {
                LOGGER.info("Opening waypoint manager for profileKey={}", currentProfileKey(client));
                client.method_1507(new WaypointManagerScreen(this));
            }
        }

        while (this.newWaypointKey.method_1436()) {
            if (client.field_1724 != null) {
                LOGGER.info("Opening add waypoint screen for profileKey={}", currentProfileKey(client));
                client.method_1507(WaypointEditScreen.createAdd(this, new WaypointManagerScreen(this)));
            }
        }

        EzWaypointsSettings settings = settings();
        // Only TOGGLE mode polls the show key here; in HOLD mode isDisplayActive checks it
        // directly. Two presses reported in one tick flip the flag twice, leaving it as it was but
        // saving twice.
        if (settings.activationMode() == ActivationMode.TOGGLE) {
            while (this.showWaypointsKey.method_1436()) {
                settings.setDisplayEnabled(!settings.displayEnabled());
                LOGGER.info(
                    "Toggled waypoint display: displayEnabled={}, profileKey={}, dimension={}",
                    settings.displayEnabled(),
                    currentProfileKey(client),
                    currentDimensionId()
                );
                // Each toggle reports twice, once through field_1705.method_1758 and once as a
                // chat line through showUserFeedback, and then saves the database.
                client.field_1705.method_1758(class_2561.method_43470(settings.displayEnabled() ? "EzWaypoints: shown" : "EzWaypoints: hidden"), false);
                showUserFeedback(settings.displayEnabled() ? "Waypoint labels shown" : "Waypoint labels hidden");
                saveQuietly();
            }
        }
    }

    public WaypointDatabase database() {
        return this.database;
    }

    public EzWaypointsSettings settings() {
        return this.database.settings();
    }

    /**
     * In HOLD mode the stored displayEnabled flag is ignored and the display is active only while
     * method_1434 returns true; before the keys are registered this returns false.
     */
    public boolean isDisplayActive() {
        if (settings().activationMode() == ActivationMode.HOLD) {
            return this.showWaypointsKey != null && this.showWaypointsKey.method_1434();
        }
        return settings().displayEnabled();
    }

    /**
     * Resolves the profile key from the global client on every call, so the result follows
     * whichever world or server is current.
     */
    public List<Waypoint> currentProfileWaypoints() {
        return this.database.snapshot(currentProfileKey(class_310.method_1551()));
    }

    public String exportCurrentProfileCode() {
        return WaypointShareCodec.exportCode(currentProfileWaypoints());
    }

    public WaypointShareCodec.ImportResult importIntoCurrentProfile(String code) {
        // The current waypoints are passed in so importCode can report duplicates; each waypoint
        // it returns is added to the same profile key.
        WaypointShareCodec.ImportResult result = WaypointShareCodec.importCode(code, currentProfileWaypoints());
        String profileKey = currentProfileKey(class_310.method_1551());
        for (Waypoint waypoint : result.waypoints()) {
            this.database.add(profileKey, waypoint);
        }

        // The database is saved only when at least one waypoint was imported, but the summary
        // message is shown in both branches.
        if (result.importedWaypoints() > 0) {
            LOGGER.info(
                "Imported waypoints: imported={}, skippedDuplicates={}, decoded={}, profileKey={}",
                result.importedWaypoints(),
                result.skippedDuplicates(),
                result.decodedWaypoints(),
                profileKey
            );
            saveQuietly();
            showUserFeedback(importSummary(result));
        } else {
            LOGGER.info(
                "Imported share code with no new waypoints: skippedDuplicates={}, decoded={}, profileKey={}",
                result.skippedDuplicates(),
                result.decodedWaypoints(),
                profileKey
            );
            showUserFeedback(importSummary(result));
        }
        return result;
    }

    public List<WaypointView> currentVisibleWaypoints() {
        class_310 client = class_310.method_1551();
        // With no world or no player loaded this returns an empty list instead of filtering.
        if (client.field_1687 == null || client.field_1724 == null) {
            return List.of();
        }
        return WaypointVisibility.visible(
            currentProfileWaypoints(),
            currentDimensionId(client.field_1687),
            settings().dimensionDisplayMode()
        );
    }

    public void addWaypoint(Waypoint waypoint) {
        // The profile key is resolved twice, for the add and again for the log line; both calls
        // resolve it the same way while the client's world or server is unchanged.
        this.database.add(currentProfileKey(class_310.method_1551()), waypoint);
        LOGGER.info(
            "Added waypoint: id={}, name={}, dimension={}, x={}, y={}, z={}, profileKey={}",
            waypoint.id(),
            waypoint.name(),
            waypoint.dimension(),
            waypoint.x(),
            waypoint.y(),
            waypoint.z(),
            currentProfileKey(class_310.method_1551())
        );
        saveQuietly();
        showUserFeedback("Added waypoint \"" + waypoint.name() + "\"");
    }

    public void replaceWaypoint(Waypoint waypoint) {
        // Replacement is handed to the database by the waypoint's own id under the current
        // profile; the result is saved and reported like an add.
        this.database.replace(currentProfileKey(class_310.method_1551()), waypoint);
        LOGGER.info(
            "Updated waypoint: id={}, name={}, dimension={}, x={}, y={}, z={}, profileKey={}",
            waypoint.id(),
            waypoint.name(),
            waypoint.dimension(),
            waypoint.x(),
            waypoint.y(),
            waypoint.z(),
            currentProfileKey(class_310.method_1551())
        );
        saveQuietly();
        showUserFeedback("Updated waypoint \"" + waypoint.name() + "\"");
    }

    /**
     * The id-only overload saves but posts no chat message, unlike the Waypoint overload below.
     */
    public void removeWaypoint(String waypointId) {
        this.database.remove(currentProfileKey(class_310.method_1551()), waypointId);
        LOGGER.info("Removed waypoint: id={}, profileKey={}", waypointId, currentProfileKey(class_310.method_1551()));
        saveQuietly();
    }

    public void removeWaypoint(Waypoint waypoint) {
        this.database.remove(currentProfileKey(class_310.method_1551()), waypoint.id());
        LOGGER.info("Removed waypoint: id={}, name={}, profileKey={}", waypoint.id(), waypoint.name(), currentProfileKey(class_310.method_1551()));
        saveQuietly();
        showUserFeedback("Deleted waypoint \"" + waypoint.name() + "\"");
    }

    public void setActivationMode(ActivationMode activationMode) {
        settings().setActivationMode(activationMode);
        LOGGER.info("Activation mode changed: {}", activationMode);
        saveQuietly();
        // readableName turns "TOGGLE" into "Toggle" and "HOLD" into "Hold".
        showUserFeedback("Show key mode set to " + readableName(activationMode.name()));
    }

    public void setDimensionDisplayMode(DimensionDisplayMode dimensionDisplayMode) {
        settings().setDimensionDisplayMode(dimensionDisplayMode);
        LOGGER.info("Dimension display mode changed: {}", dimensionDisplayMode);
        saveQuietly();
        // OWN_DIMENSION_ONLY is shown as "Local" and every other mode as "Linked".
        showUserFeedback("Dimension mode set to " + (dimensionDisplayMode == DimensionDisplayMode.OWN_DIMENSION_ONLY ? "Local" : "Linked"));
    }

    public void setLabelScale(double labelScale) {
        settings().setLabelScale(labelScale);
        // Logs and reports the value read back from settings, not the argument, so the messages
        // show whatever setLabelScale stored; Locale.ROOT keeps a dot separator, so 1.5 reads
        // "1.50x".
        LOGGER.info("Label scale changed: {}", settings().labelScale());
        saveQuietly();
        showUserFeedback(String.format(Locale.ROOT, "Label scale set to %.2fx", settings().labelScale()));
    }

    /**
     * Resolution order is singleplayer world, then server address, then a fixed fallback. Every
     * session that matches neither shares that one fallback key and so shares its waypoints.
     */
    public String currentProfileKey(class_310 client) {
        // A null client maps to the same fallback key used when neither a world nor a server
        // address is found.
        if (client == null) {
            return ProfileKeys.singleplayerWorld("unknown", "unknown");
        }

        SingleplayerProfile singleplayerProfile = currentSingleplayerProfile(client);
        if (singleplayerProfile != null) {
            return singleplayerProfile.key();
        }

        class_642 serverInfo = client.method_1558();
        // A null or blank server address is skipped, so such sessions land on the shared fallback
        // key.
        if (serverInfo != null && serverInfo.field_3761 != null && !serverInfo.field_3761.isBlank()) {
            return ProfileKeys.multiplayer(serverInfo.field_3761);
        }

        return ProfileKeys.singleplayerWorld("unknown", "unknown");
    }

    /**
     * Follows the same order as currentProfileKey but returns readable text: the world label, the
     * raw server address, or "unknown".
     */
    public String currentProfileLabel(class_310 client) {
        if (client == null) {
            return "unknown";
        }

        SingleplayerProfile singleplayerProfile = currentSingleplayerProfile(client);
        if (singleplayerProfile != null) {
            return singleplayerProfile.label();
        }

        class_642 serverInfo = client.method_1558();
        if (serverInfo != null && serverInfo.field_3761 != null && !serverInfo.field_3761.isBlank()) {
            return serverInfo.field_3761;
        }

        return "unknown";
    }

    private SingleplayerProfile currentSingleplayerProfile(class_310 client) {
        // Returns null when client.method_1576() is null, which sends both callers on to the
        // server-address check.
        if (client == null || client.method_1576() == null) {
            return null;
        }

        // worldName may be null here when method_27728 returns null; it is passed on as is to the
        // ProfileKeys helpers.
        String worldName = client.method_1576().method_27728() == null ? null : client.method_1576().method_27728().method_150();
        Path saveRoot = client.method_1576().method_27050(class_5218.field_24188);
        // Without a save root the key is built from the world name alone; this result is not
        // cached and has no instance id.
        if (saveRoot == null) {
            return worldName == null
                ? new SingleplayerProfile(ProfileKeys.singleplayerWorld("unknown", "unknown"), "unknown")
                : new SingleplayerProfile(ProfileKeys.singleplayer(worldName), worldName);
        }

        Path normalizedSaveRoot = saveRoot.toAbsolutePath().normalize();
        // A save root with no usable last path element yields null, so callers fall through to the
        // server address.
        if (normalizedSaveRoot.getFileName() == null || normalizedSaveRoot.getFileName().toString().isBlank()) {
            return null;
        }

        String directoryName = normalizedSaveRoot.getFileName().toString();
        // Kept only for migration: the last element of the path before normalization may differ
        // from the normalized one, and legacy keys are tried with both.
        String rawDirectoryName = saveRoot.getFileName() == null ? directoryName : saveRoot.getFileName().toString();
        // The cache is checked before any file I/O, so the instance-id file is read and migration
        // runs only on a cache miss for this normalized path.
        if (normalizedSaveRoot.equals(this.cachedSingleplayerSaveRoot) && this.cachedSingleplayerProfile != null) {
            return this.cachedSingleplayerProfile;
        }

        // The label omits the instance id, while the key includes it, so two worlds with the same
        // name and folder but different id files get separate profiles.
        String label = ProfileKeys.singleplayerWorld(worldName, directoryName);
        String worldInstanceId = resolveSingleplayerWorldInstanceId(normalizedSaveRoot);
        String profileKey = ProfileKeys.singleplayerWorldInstance(worldName, directoryName, worldInstanceId);

        // Migration runs before the new key is cached, so it happens at most once per cache miss
        // and never after the profile exists.
        migrateLegacySingleplayerProfiles(profileKey, worldName, directoryName, rawDirectoryName, normalizedSaveRoot);
        this.cachedSingleplayerSaveRoot = normalizedSaveRoot;
        this.cachedSingleplayerProfile = new SingleplayerProfile(profileKey, label);
        return this.cachedSingleplayerProfile;
    }

    private void migrateLegacySingleplayerProfiles(
        String profileKey,
        String worldName,
        String directoryName,
        String rawDirectoryName,
        Path saveRoot
    ) {
        // Skipped when the target key already has a profile, so migration never merges legacy
        // waypoints into an existing profile.
        if (this.database == null || this.database.hasProfile(profileKey)) {
            return;
        }

        if (!shouldMigrateLegacySingleplayerProfiles(saveRoot)) {
            LOGGER.info("Skipping legacy singleplayer profile migration for fresh world instance: {}", profileKey);
            return;
        }

        // The LinkedHashSet drops keys that come out equal, such as when raw and normalized folder
        // names match, and keeps the order in which candidates are tried.
        Set<String> legacyProfileKeys = new LinkedHashSet<>();
        legacyProfileKeys.add(ProfileKeys.singleplayer(worldName));
        legacyProfileKeys.add(ProfileKeys.singleplayerFolder(directoryName));
        legacyProfileKeys.add(ProfileKeys.singleplayerWorld(worldName, directoryName));
        if (rawDirectoryName != null && !rawDirectoryName.isBlank()) {
            legacyProfileKeys.add(ProfileKeys.singleplayerFolder(rawDirectoryName));
            legacyProfileKeys.add(ProfileKeys.singleplayerWorld(worldName, rawDirectoryName));
        }

        boolean migratedAny = false;
        for (String legacyProfileKey : legacyProfileKeys) {
            if (profileKey.equals(legacyProfileKey) || !this.database.hasProfile(legacyProfileKey)) {
                continue;
            }
            // Candidates are moved one by one in insertion order; a false result from moveProfile
            // is skipped without logging.
            if (this.database.moveProfile(legacyProfileKey, profileKey)) {
                LOGGER.info("Migrated legacy singleplayer profile: {} -> {}", legacyProfileKey, profileKey);
                migratedAny = true;
            }
        }

        // Saving happens only when some profile actually moved.
        if (migratedAny) {
            saveQuietly();
        }
    }

    // Only migrate when the world already existed before the storage file was last written.
    private boolean shouldMigrateLegacySingleplayerProfiles(Path saveRoot) {
        // Without an existing storage file there is nothing to migrate, so this returns false.
        if (this.storage == null || this.storage.file() == null || !Files.exists(this.storage.file()) || saveRoot == null) {
            return false;
        }

        Path levelDat = saveRoot.resolve("level.dat");
        // Uses level.dat's creation time when that file exists, otherwise the world folder's own
        // creation time.
        Path timestampPath = Files.exists(levelDat) ? levelDat : saveRoot;
        try {
            FileTime worldCreationTime = Files.readAttributes(timestampPath, BasicFileAttributes.class).creationTime();
            FileTime storageUpdateTime = Files.getLastModifiedTime(this.storage.file());
            // Equal timestamps count as an older world, so migration is allowed.
            return worldCreationTime.compareTo(storageUpdateTime) <= 0;
        } catch (IOException exception) {
            // If the timestamps can't be read, migration is allowed rather than skipped.
            LOGGER.warn("Failed to inspect world creation time for {}; allowing legacy migration", saveRoot, exception);
            return true;
        }
    }

    private String resolveSingleplayerWorldInstanceId(Path saveRoot) {
        // The id lives inside the world folder, so a copied world folder carries the same id and
        // resolves to the same profile key.
        Path idFile = saveRoot.resolve("data").resolve("ezwaypoints").resolve(WORLD_INSTANCE_FILE);
        try {
            if (Files.exists(idFile)) {
                String existing = Files.readString(idFile, StandardCharsets.UTF_8).trim();
                // An empty or whitespace-only file is treated like a missing one and overwritten
                // with a new id.
                if (!existing.isBlank()) {
                    return existing;
                }
            }

            Files.createDirectories(idFile.getParent());
            // A new id is a random UUID in lower case, written before being returned so later
            // sessions read it back.
            String created = UUID.randomUUID().toString().toLowerCase(Locale.ROOT);
            Files.writeString(idFile, created, StandardCharsets.UTF_8);
            return created;
        } catch (IOException exception) {
            LOGGER.warn("Failed to read or write world instance id at {}", idFile, exception);
            // The fallback id is not written anywhere; it is recomputed from timestamps on each
            // cache miss.
            return fallbackWorldInstanceId(saveRoot);
        }
    }

    private String fallbackWorldInstanceId(Path saveRoot) {
        Path levelDat = saveRoot.resolve("level.dat");
        Path timestampPath = Files.exists(levelDat) ? levelDat : saveRoot;
        try {
            long millis = Files.readAttributes(timestampPath, BasicFileAttributes.class).creationTime().toMillis();
            // The creation time in milliseconds in hex, so 255 ms would give "ff".
            return Long.toHexString(millis);
        } catch (IOException exception) {
            LOGGER.warn("Failed to compute fallback world instance id for {}", saveRoot, exception);
            // Every world whose id file and timestamps both fail shares the id "unknown".
            return "unknown";
        }
    }

    public String currentDimensionId() {
        class_310 client = class_310.method_1551();
        // Without a loaded world the overworld id is returned, so callers always get a non-null
        // dimension.
        if (client.field_1687 == null) {
            return DimensionIds.OVERWORLD;
        }
        return currentDimensionId(client.field_1687);
    }

    public static String currentDimensionId(class_638 world) {
        return world.method_27983().method_29177().toString();
    }

    /**
     * Writes the whole database each time; an IOException is logged, not thrown, so callers go on
     * and the in-memory changes stay unsaved until the next successful save.
     */
    public void saveQuietly() {
        try {
            this.storage.save(this.database);
            LOGGER.info("Saved waypoint database: profiles={}, totalWaypoints={}, path={}", this.database.profileCount(), this.database.totalWaypointCount(), this.storage.file());
        } catch (IOException exception) {
            LOGGER.error("Failed to save waypoint database to {}", this.storage.file(), exception);
        }
    }

    public void showUserFeedback(String message) {
        // Feedback and error messages differ only in the class_124 style applied to the text.
        showUserMessage(class_2561.method_43470(message).method_27692(class_124.field_1060));
    }

    public void showUserError(String message) {
        showUserMessage(class_2561.method_43470(message).method_27692(class_124.field_1061));
    }

    /**
     * Dropped without notice when there is no client or in-game HUD.
     */
    private void showUserMessage(class_2561 text) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1705 == null) {
            return;
        }
        // Each message is the text prefixed by "[EzWaypoints] " in its own class_124 style, added
        // through the HUD's method_1743 component.
        client.field_1705.method_1743().method_1812(
            class_2561.method_43473()
                .method_10852(class_2561.method_43470("[EzWaypoints] ").method_27692(class_124.field_1065))
                .method_10852(text)
        );
    }

    /**
     * For 1 imported and 2 skipped this gives "Imported 1 waypoint; skipped 2 duplicates"; for 0
     * imported and 1 skipped, "No new waypoints imported; skipped 1 duplicate".
     */
    private static String importSummary(WaypointShareCodec.ImportResult result) {
        if (result.importedWaypoints() == 0) {
            return "No new waypoints imported; skipped " + countLabel(result.skippedDuplicates(), "duplicate", "duplicates");
        }
        return "Imported " + countLabel(result.importedWaypoints(), "waypoint", "waypoints")
            + "; skipped " + countLabel(result.skippedDuplicates(), "duplicate", "duplicates");
    }

    private static String countLabel(int count, String singular, String plural) {
        return count + " " + (count == 1 ? singular : plural);
    }

    /**
     * "OWN_DIMENSION_ONLY" becomes "Own dimension only"; an empty string would throw at charAt(0).
     */
    private static String readableName(String value) {
        String lower = value.toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    /**
     * Pairs the storage key with the text shown to the user for one singleplayer world.
     */
    private record SingleplayerProfile(String key, String label) {
    }
}
