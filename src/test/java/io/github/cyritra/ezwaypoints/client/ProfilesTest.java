/*
 * Checks that waypoints are kept apart per world and per server. A singleplayer world's profile
 * key is built from its display name, its folder and an instance id that the mod writes into the
 * save at data/ezwaypoints/world-instance-id.txt, while a server's key comes from its address. The
 * tests also check when waypoints stored under an older key without an instance id are moved to
 * the new key, and that quitting writes the database. The add helper creates waypoints through the
 * same new-waypoint form a player uses.
 */
package io.github.cyritra.ezwaypoints.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfilesTest {
    @TempDir
    Path gameDir;

    /**
     * Opens the form with N, types the name into field 1 and saves, which returns to the manager;
     * esc then closes it so the next command starts with no screen open.
     */
    private static void add(StandInSession game, String name) throws Exception {
        game.run("press N", "tick", "type 1 " + name);
        game.click("Save");
        game.run("esc");
    }

    /**
     * The expected keys are built from the id the mod stored in that world's save, so the test
     * never needs to know how the id is made.
     */
    private String instanceId(String folder) throws Exception {
        return Files.readString(gameDir.resolve("saves").resolve(folder).resolve("data/ezwaypoints/world-instance-id.txt"));
    }

    @Test
    void worldsAndServersKeepTheirOwnWaypoints() throws Exception {
        StandInSession game = new StandInSession(gameDir, null);
        game.run("singleplayer a World A");
        add(game, "InA");
        game.run("singleplayer b World B");
        add(game, "InB");
        game.run("server play.example");
        add(game, "OnServer");

        game.run("singleplayer a World A");
        game.openManager();
        String manager = game.run("frame");
        // Names are matched with a leading quote and a trailing space, since each manager row
        // starts with the name followed by spaces.
        assertTrue(manager.contains("\"InA ") && !manager.contains("\"InB ") && !manager.contains("OnServer"), manager);
        JsonObject profiles = game.database().getAsJsonObject("profiles");
        assertTrue(profiles.has("singleplayer:World A [a] #" + instanceId("a")), profiles.toString());
        assertTrue(profiles.has("singleplayer:World B [b] #" + instanceId("b")) && profiles.has("multiplayer:play.example"), profiles.toString());
    }

    @Test
    void legacyWaypointsMoveToTheInstanceKeyOnlyWhenTheWorldIsOlderThanTheFile() throws Exception {
        Files.createDirectories(gameDir.resolve("saves/old"));
        Files.createFile(gameDir.resolve("saves/old/level.dat"));
        StandInSession game = new StandInSession(gameDir, "{\"profiles\": {\"singleplayer:Old World\": [{\"name\": \"Legacy\", \"x\": 1, \"z\": 2}]}}");
        // Dated a minute ahead, the file is newer than level.dat, so the legacy "singleplayer:Old
        // World" entry is moved to the instance key.
        Files.setLastModifiedTime(game.file(), FileTime.from(Instant.now().plusSeconds(60)));

        game.run("singleplayer old Old World");
        game.openManager();
        assertTrue(game.run("frame").contains("\"Legacy "));
        JsonObject profiles = game.database().getAsJsonObject("profiles");
        assertFalse(profiles.has("singleplayer:Old World"), profiles.toString());
        assertTrue(profiles.getAsJsonArray("singleplayer:Old World [old] #" + instanceId("old")).size() == 1, profiles.toString());

        // Here the file is rewritten and dated an hour back, older than the world the new session
        // creates, so the legacy entry stays where it is and the manager shows no waypoints.
        Files.writeString(game.file(), "{\"profiles\": {\"singleplayer:New World\": [{\"name\": \"Legacy\", \"x\": 1, \"z\": 2}]}}");
        Files.setLastModifiedTime(game.file(), FileTime.from(Instant.now().minusSeconds(3600)));
        StandInSession fresh = new StandInSession(gameDir, null);
        fresh.run("singleplayer new New World");
        fresh.openManager();
        assertTrue(fresh.run("frame").contains("No waypoints"));
    }

    @Test
    void quittingWritesTheDatabase() throws Exception {
        StandInSession game = new StandInSession(gameDir, null);
        game.run("server play.example", "press B", "tick");
        // The toggle has already saved the file; deleting it means any file found after quit can
        // only have come from quitting.
        Files.delete(game.file());

        assertTrue(game.run("quit").contains("stopped"));
        assertTrue(game.database().getAsJsonObject("settings").get("displayEnabled").getAsBoolean());
    }
}
