/*
 * Tests JsonWaypointStorage: a saved database loads back equal, with colours written by their id,
 * and a missing or malformed file loads as an empty database with default settings, the malformed
 * text kept in a .bak file beside it.
 */
package io.github.cyritra.ezwaypoints.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonWaypointStorageTest {
    @TempDir
    Path folder;

    @Test
    void savedDatabaseLoadsBackTheSameWithColoursStoredById() throws IOException {
        // The ezwaypoints folder does not exist yet, so this save also has to create it.
        JsonWaypointStorage storage = new JsonWaypointStorage(folder.resolve("ezwaypoints").resolve("ezwaypoints.json"));
        WaypointDatabase database = new WaypointDatabase();
        // A null y takes a waypoint without height through the round trip.
        Waypoint home = Waypoint.create("Home", 1.5, null, -2, "minecraft:overworld", WaypointColor.DARK_GRAY);
        database.add("multiplayer:play.example", home);
        database.settings().setActivationMode(ActivationMode.HOLD);
        database.settings().setLabelScale(1.75);

        storage.save(database);
        WaypointDatabase loaded = storage.load();

        assertTrue(Files.readString(storage.file()).contains("\"color\": \"dark_gray\""));
        assertEquals(List.of(home), loaded.snapshot("multiplayer:play.example"));
        assertEquals(ActivationMode.HOLD, loaded.settings().activationMode());
        assertEquals(1.75, loaded.settings().labelScale());
    }

    @Test
    void missingOrMalformedFileLoadsAsAnEmptyDatabaseAndTheMalformedOneIsKept() throws IOException {
        Path file = folder.resolve("ezwaypoints.json");
        assertEquals(0, new JsonWaypointStorage(file).load().profileCount());

        // z is a string, so the whole file is rejected: the load ends with no profiles at all
        // rather than dropping one field.
        String malformed = "{\"profiles\": {\"multiplayer:a\": [{\"name\": \"Base\", \"x\": 1, \"z\": \"zero\"}]}}";
        Files.writeString(file, malformed);
        WaypointDatabase loaded = new JsonWaypointStorage(file).load();
        // After this load and save, the .bak still holds the original malformed text unchanged.
        new JsonWaypointStorage(file).save(loaded);

        assertEquals(0, loaded.profileCount());
        assertEquals(ActivationMode.TOGGLE, loaded.settings().activationMode());
        assertEquals(malformed, Files.readString(folder.resolve("ezwaypoints.json.bak")));
    }

    @Test
    void colourIdsReadBackAndUnknownOnesAreWhite() {
        // byId matches the lower-case id, and unknown or null ids give WHITE.
        assertEquals(WaypointColor.LIGHT_PURPLE, WaypointColor.byId("light_purple"));
        assertEquals(WaypointColor.WHITE, WaypointColor.byId("pink"));
        assertEquals(WaypointColor.WHITE, WaypointColor.byId(null));
    }
}
