/*
 * Builds the string keys under which WaypointDatabase groups waypoints, one key per singleplayer
 * world or multiplayer server. Each input is trimmed, NFKC-normalized and has its whitespace runs
 * collapsed, so the same world or server yields the same key across sessions. Blank input becomes
 * "unknown".
 */
package io.github.cyritra.ezwaypoints.core;

import java.text.Normalizer;
import java.util.Locale;

public final class ProfileKeys {
    private ProfileKeys() {
    }

    public static String singleplayer(String worldName) {
        String normalized = stableText(worldName);
        return "singleplayer:" + (normalized.isEmpty() ? "unknown" : normalized);
    }

    public static String singleplayerFolder(String directoryName) {
        String normalized = stableText(directoryName);
        return "singleplayer:" + (normalized.isEmpty() ? "unknown" : normalized);
    }

    /**
     * Combines the display name and the folder name. Each fills in for the other when blank, and
     * the folder is appended in brackets only when it differs. For example, ("My World", "My World
     * (1)") gives "singleplayer:My World [My World (1)]", while ("", "saves1") gives
     * "singleplayer:saves1".
     */
    public static String singleplayerWorld(String worldName, String directoryName) {
        String normalizedWorldName = stableText(worldName);
        String normalizedDirectoryName = stableText(directoryName);

        if (normalizedWorldName.isEmpty()) {
            normalizedWorldName = normalizedDirectoryName;
        }
        if (normalizedDirectoryName.isEmpty()) {
            normalizedDirectoryName = normalizedWorldName;
        }
        if (normalizedWorldName.isEmpty()) {
            return "singleplayer:unknown";
        }
        if (normalizedWorldName.equals(normalizedDirectoryName)) {
            return "singleplayer:" + normalizedWorldName;
        }
        return "singleplayer:" + normalizedWorldName + " [" + normalizedDirectoryName + "]";
    }

    /**
     * Appends the lowercased instance id after " #". A blank id leaves the base key unchanged, so
     * it matches the key built without an instance id.
     */
    public static String singleplayerWorldInstance(String worldName, String directoryName, String worldInstanceId) {
        String base = singleplayerWorld(worldName, directoryName);
        String normalizedInstanceId = stableIdentifier(worldInstanceId);
        if (normalizedInstanceId.isEmpty()) {
            return base;
        }
        return base + " #" + normalizedInstanceId;
    }

    public static String multiplayer(String serverAddress) {
        // Only server addresses are lowercased. World names keep their case, so "World" and
        // "world" are separate profiles.
        String normalized = stableText(serverAddress).toLowerCase(Locale.ROOT);
        return "multiplayer:" + (normalized.isEmpty() ? "unknown" : normalized);
    }

    private static String stableText(String value) {
        if (value == null) {
            return "";
        }
        // NFKC folds compatibility characters, such as full-width letters, into their plain forms
        // before whitespace runs are collapsed to a single space.
        String trimmed = Normalizer.normalize(value.trim(), Normalizer.Form.NFKC);
        return trimmed.replaceAll("\\s+", " ");
    }

    private static String stableIdentifier(String value) {
        if (value == null) {
            return "";
        }
        return Normalizer.normalize(value.trim(), Normalizer.Form.NFKC).toLowerCase(Locale.ROOT);
    }
}
