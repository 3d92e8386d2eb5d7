/*
 * Drives a StandInSession through its text commands to check the mod's three key bindings: what is
 * printed about them at start, how the show key flips the display flag and saves it, and how hold
 * mode ties labels to the key being down. Each test gets a fresh game folder from TempDir. A
 * database string handed to the session is written as the mod's file before the game starts, so
 * its settings already apply to the first command.
 */
package io.github.cyritra.ezwaypoints.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeysTest {
    /**
     * The %s slot takes the activation mode, so one template serves both the toggle and the hold
     * test; display starts on, and the one waypoint sits in the server profile the tests join.
     */
    private static final String SHOWN_ON_SERVER = """
            {"settings": {"activationMode": "%s", "displayEnabled": true},
             "profiles": {"multiplayer:play.example": [{"id": "w1", "name": "Base", "x": 8, "y": 64, "z": 0}]}}""";

    @TempDir
    Path gameDir;

    @Test
    void startReadsTheFileAndRegistersTheThreeKeys() throws Exception {
        StandInSession game = new StandInSession(gameDir, SHOWN_ON_SERVER.formatted("TOGGLE"));

        // A run with no commands returns what was printed while the game started, which is where
        // the binding lines appear.
        String started = game.run();
        assertTrue(started.contains("key binding: EzWaypoints / Open waypoint manager = unbound"), started);
        assertTrue(started.contains("key binding: EzWaypoints / New waypoint = N"), started);
        assertTrue(started.contains("key binding: EzWaypoints / Show waypoints = B"), started);
        // The file said shown, so the first press hides.
        assertTrue(game.run("server play.example", "press B", "tick").contains("overlay: EzWaypoints: hidden"));
    }

    @Test
    void showKeyTogglesTheDisplayAndSavesIt() throws Exception {
        StandInSession game = new StandInSession(gameDir, null);

        // The server is joined first so that a profile is active when B is pressed.
        String shown = game.run("server play.example", "press B", "tick");

        assertTrue(shown.contains("overlay: EzWaypoints: shown"), shown);
        assertTrue(shown.contains("chat: [EzWaypoints] Waypoint labels shown"), shown);
        // The session began with no file, so the file read here was written by the toggle.
        assertTrue(game.database().getAsJsonObject("settings").get("displayEnabled").getAsBoolean());
        // A second press flips the flag back and saves false.
        assertTrue(game.run("press B", "tick").contains("chat: [EzWaypoints] Waypoint labels hidden"));
        assertFalse(game.database().getAsJsonObject("settings").get("displayEnabled").getAsBoolean());
    }

    @Test
    void inHoldModeLabelsShowOnlyWhileTheKeyIsHeld() throws Exception {
        StandInSession game = new StandInSession(gameDir, SHOWN_ON_SERVER.formatted("HOLD"));
        game.run("server play.example");

        assertFalse(game.run("frame").contains("label"));
        // The label shows only between hold and release and carries the name and a distance.
        assertTrue(game.run("hold B", "frame").contains("label \"Base 8m\""));
        assertFalse(game.run("release B", "frame").contains("label"));
    }
}
