/*
 * Covers share codes end to end through the screens, and the labels queued each frame. The first
 * test exports a waypoint in one world, pastes the code in another, imports it twice to see the
 * duplicate count, then enters a code with a bad payload and checks that the error line sits below
 * the Back button. The second test gives a server profile one overworld and one End waypoint and
 * checks which of them get a label in the overworld, in the nether and after switching to local
 * dimensions.
 */
package io.github.cyritra.ezwaypoints.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShareAndLabelsTest {
    @TempDir
    Path gameDir;

    @Test
    void codeExportedInOneWorldImportsIntoAnotherOnce() throws Exception {
        StandInSession game = new StandInSession(gameDir, null);
        game.run("singleplayer a World A", "press N", "tick", "type 1 Shared");
        game.click("Save");
        game.click("Export");
        // Copy puts the code on the clipboard and Paste in the other world reads it back, so these
        // clicks must come in this order.
        assertTrue(game.click("Copy").contains("chat: [EzWaypoints] Copied waypoint share code to clipboard"));

        game.run("esc", "singleplayer b World B");
        game.openManager();
        game.click("Import");
        game.click("Paste");
        assertTrue(game.click("Import").contains("chat: [EzWaypoints] Imported 1 waypoint; skipped 0 duplicates"));
        assertTrue(game.run("frame").contains("\"Imported 1, skipped 0 duplicates\""));
        // Importing the same pasted code again finds the waypoint already present, so nothing is
        // added and one duplicate is counted.
        assertTrue(game.click("Import").contains("chat: [EzWaypoints] No new waypoints imported; skipped 1 duplicate"));
        game.click("Back");
        assertTrue(game.run("frame").contains("\"Shared  minecraft:overworld  0, 64, 0\""));
        // Two profiles, World A and World B, and the repeated import added no second copy.
        assertEquals(2, game.database().getAsJsonObject("profiles").size());

        game.click("Import");
        game.run("type 1 EZW1:@@");
        assertTrue(game.click("Import").contains("chat: [EzWaypoints] Share code payload is not valid Base64"));
        String frame = game.run("frame");
        // The two patterns take the status text's y, and the Back button's y and height, from the
        // frame, so the check below holds only if the status starts at or below the button's
        // bottom edge.
        Matcher status = Pattern.compile("text \"Share code payload is not valid Base64\" centred at \\d+,(\\d+)").matcher(frame);
        Matcher back = Pattern.compile("button \"Back\" at \\d+,(\\d+) size \\d+x(\\d+)").matcher(frame);
        assertTrue(status.find() && back.find(), frame);
        assertTrue(Integer.parseInt(status.group(1)) >= Integer.parseInt(back.group(1)) + Integer.parseInt(back.group(2)), frame);
    }

    @Test
    void frameQueuesALabelForEachVisibleWaypoint() throws Exception {
        StandInSession game = new StandInSession(gameDir, """
                {"settings": {"displayEnabled": true}, "profiles": {"multiplayer:play.example": [
                  {"name": "Base", "x": 80, "y": 64, "z": 0, "dimension": "minecraft:overworld", "color": "gold"},
                  {"name": "City", "x": 5, "y": 64, "z": 5, "dimension": "minecraft:the_end"}]}}""");
        game.run("server play.example");

        String overworld = game.run("frame");
        assertEquals(1, labels(overworld), overworld);
        assertTrue(overworld.contains("label \"Base 80m\" at 80.50 -0.27 0.50 scale 0.1258 colour ffffffff background 8a303030"), overworld);

        String nether = game.run("dimension the_nether", "frame");
        assertEquals(1, labels(nether), nether);
        // In the nether the overworld waypoint at x 80 is placed at x 10, one eighth, and its
        // distance shrinks with it; the End waypoint gets no label in either dimension.
        assertTrue(nether.contains("label \"Base 10m\" at 10.50 -0.27 0.50"), nether);

        game.openManager();
        game.click("Dimensions: Linked");
        // The click switches to local only, so from the nether neither waypoint qualifies and no
        // label is queued.
        assertEquals(0, labels(game.run("esc", "frame")));
    }

    /**
     * Counts the lines that start with "label ", one per queued label.
     */
    private static long labels(String frame) {
        return Pattern.compile("^label ", Pattern.MULTILINE).matcher(frame).results().count();
    }
}
