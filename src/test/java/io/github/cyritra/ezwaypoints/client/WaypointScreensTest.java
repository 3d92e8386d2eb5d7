/*
 * Exercises the waypoint screens through key presses and clicks: the new-waypoint form, paging in
 * the manager, editing, deleting with confirmation, teleport and the settings buttons. After each
 * action it checks both the printed frame and the saved JSON, so it covers what the screens show
 * as well as what they store. OLD_ON_SERVER gives the edit, delete and teleport tests a single
 * known waypoint with id w1.
 */
package io.github.cyritra.ezwaypoints.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaypointScreensTest {
    /**
     * The fixed id w1 lets the edit test prove that saving keeps it.
     */
    private static final String OLD_ON_SERVER = """
            {"profiles": {"multiplayer:play.example": [
              {"id": "w1", "name": "Old", "x": 1, "y": 2, "z": 3, "dimension": "minecraft:overworld", "color": "white"}]}}""";

    @TempDir
    Path gameDir;

    /**
     * Reads the waypoints saved under the server profile these tests join.
     */
    private JsonArray serverWaypoints(StandInSession game) throws Exception {
        return game.database().getAsJsonObject("profiles").getAsJsonArray("multiplayer:play.example");
    }

    @Test
    void newWaypointFormIsPrefilledAndSavesToTheCurrentProfile() throws Exception {
        StandInSession game = new StandInSession(gameDir, null);
        game.run("server play.example", "dimension the_nether", "pos 10.7 70 -3.2");

        // Fields 2 to 4 are X, Y and Z, filled from the position 10.7, 70, -3.2 rounded down to
        // 10, 70, -4 (-3.2 floors to -4, not -3); the dimension button starts at the player's
        // dimension.
        String form = game.run("press N", "tick", "frame");
        assertTrue(form.contains("[2] text field \"10\"") && form.contains("[3] text field \"70\"") && form.contains("[4] text field \"-4\""), form);
        assertTrue(form.contains("button \"Dimension: Nether\""), form);

        // A non-number in X makes Save keep the form open with an error and write nothing.
        game.run("type 2 12a");
        game.click("Save");
        assertTrue(game.run("frame").contains("\"Coordinates must be numbers; Y can be blank\""));
        // There is still no database file, because nothing has been saved since the session
        // started without one.
        assertFalse(game.file().toFile().exists());

        // Typing nothing into field 3 clears Y, so the waypoint is stored with no y key.
        String saved = game.run("type 1 Home", "type 2 12", "type 3");
        saved += game.click("Save");
        // A successful save reports in chat and returns to the manager screen.
        assertTrue(saved.contains("chat: [EzWaypoints] Added waypoint \"Home\"") && saved.contains("screen: Waypoints"), saved);
        JsonObject home = serverWaypoints(game).get(0).getAsJsonObject();
        assertEquals("Home", home.get("name").getAsString());
        assertEquals(12.0, home.get("x").getAsDouble());
        assertFalse(home.has("y"));
        assertEquals("minecraft:the_nether", home.get("dimension").getAsString());

        game.run("esc", "press N", "tick");
        // Cancel also returns to the manager rather than closing all screens.
        assertTrue(game.click("Cancel").contains("screen: Waypoints"));
    }

    @Test
    void managerPagesThroughTheCurrentProfileOnly() throws Exception {
        StringBuilder waypoints = new StringBuilder();
        // Seven waypoints, W1 to W7, each with x equal to its number and no y, so each row shows ~
        // for Y.
        for (int index = 1; index <= 7; index++) {
            waypoints.append(index > 1 ? "," : "").append("{\"name\": \"W").append(index).append("\", \"x\": ").append(index).append(", \"z\": 0}");
        }
        // A second server profile holds a waypoint that must stay hidden while on play.example.
        StandInSession game = new StandInSession(gameDir, "{\"profiles\": {\"multiplayer:play.example\": [" + waypoints
                + "], \"multiplayer:other.example\": [{\"name\": \"Elsewhere\", \"x\": 0, \"z\": 0}]}}");
        game.run("server play.example");

        String first = game.openManager() + game.run("frame");
        // Four rows fit on a page, so seven waypoints make two pages: W1 to W4, then W5 to W7.
        assertTrue(first.contains("\"Page 1/2\"") && first.contains("button \"W1  minecraft:overworld  1, ~, 0\"") && first.contains("\"W4 "), first);
        assertFalse(first.contains("\"W5 ") || first.contains("Elsewhere"), first);
        // On the first page the "<" button is printed as inactive.
        assertTrue(first.contains("button \"<\"") && first.contains("(inactive)"), first);

        game.click(">");
        String second = game.run("frame");
        assertTrue(second.contains("\"Page 2/2\"") && second.contains("\"W5 ") && second.contains("\"W7 ") && !second.contains("\"W1 "), second);
        game.click("<");
        assertTrue(game.run("frame").contains("\"W1 "));

        game.run("esc", "server empty.example");
        // A server with no profile still opens the manager, showing the empty-list message.
        assertTrue(game.openManager().contains("screen: Waypoints"));
        assertTrue(game.run("frame").contains("\"No waypoints in this world/server\""));
    }

    @Test
    void editKeepsTheIdAndStoresNameDimensionAndColour() throws Exception {
        StandInSession game = new StandInSession(gameDir, OLD_ON_SERVER);
        game.run("server play.example");
        game.openManager();

        game.click("Old  minecraft:overworld  1, 2, 3");
        String form = game.run("frame");
        // The edit form shows Y as "2.0", while the manager row showed "2".
        assertTrue(form.contains("screen: Edit Waypoint") && form.contains("text field \"Old\"") && form.contains("text field \"2.0\""), form);
        game.run("type 1 New");
        // The dimension button opens a choice where Nether is picked; the colour button works the
        // same way with ids such as dark_green.
        game.click("Dimension: Overworld");
        game.click("Nether");
        game.click("Color: White");
        game.click("dark_green");
        assertTrue(game.click("Save").contains("chat: [EzWaypoints] Updated waypoint \"New\""));

        JsonObject edited = serverWaypoints(game).get(0).getAsJsonObject();
        // Still a single waypoint with id w1, so editing replaced it in place.
        assertEquals(1, serverWaypoints(game).size());
        assertEquals("w1", edited.get("id").getAsString());
        assertEquals("New", edited.get("name").getAsString());
        assertEquals("minecraft:the_nether", edited.get("dimension").getAsString());
        assertEquals("dark_green", edited.get("color").getAsString());
    }

    @Test
    void deleteRemovesOnlyWhenConfirmed() throws Exception {
        StandInSession game = new StandInSession(gameDir, OLD_ON_SERVER);
        game.run("server play.example");
        game.openManager();

        // This Delete is the row's button and opens a confirm screen; the second Delete below is
        // the confirm screen's own button.
        game.click("Delete");
        assertTrue(game.run("frame").contains("\"Delete \"Old\"?\""));
        assertTrue(game.click("Cancel").contains("screen: Waypoints"));
        assertTrue(game.run("frame").contains("\"Old "));

        game.click("Delete");
        assertTrue(game.click("Delete").contains("chat: [EzWaypoints] Deleted waypoint \"Old\""));
        assertEquals(0, serverWaypoints(game).size());
        assertTrue(game.run("frame").contains("No waypoints"));
    }

    @Test
    void teleportSendsTheCommandWhereTpIsAllowed() throws Exception {
        StandInSession game = new StandInSession(gameDir, OLD_ON_SERVER);
        // In singleplayer the new waypoint gets X 100.5 and a blank Y.
        game.run("singleplayer spot Spot", "press N", "tick", "type 1 Spot", "type 2 100.5", "type 3");
        game.click("Dimension: Overworld");
        game.click("Nether");
        game.click("Save");
        game.run("pos 0 70 0");

        game.click("Teleport");
        // The confirm screen fills the blank Y with the player's current Y, 70, set just before,
        // and keeps X's decimals.
        assertTrue(game.run("frame").contains("minecraft:the_nether  100.5, 70, 0"));
        String sent = game.click("Teleport");
        // The tp runs inside the waypoint's dimension through execute in.
        assertTrue(sent.contains("command: execute in minecraft:the_nether run tp @s 100.5 70 0") && sent.contains("screen: Waypoints"), sent);

        game.run("esc", "server play.example");
        game.openManager();
        String withoutOp = game.run("frame");
        // On the server the rows are listed but no Teleport button is offered, unlike in the
        // singleplayer world.
        assertTrue(withoutOp.contains("\"Old ") && !withoutOp.contains("Teleport"), withoutOp);
    }

    @Test
    void settingsButtonsCycleAndSave() throws Exception {
        // A starting scale of 2.0 is the top of the allowed range, so the next step on the scale
        // button wraps to 0.50x.
        StandInSession game = new StandInSession(gameDir, "{\"settings\": {\"labelScale\": 2.0}}");
        game.run("server play.example");
        game.openManager();

        // Each click moves one setting to its next value: Toggle to Hold, Linked to Local, 2.00x
        // to 0.50x; the JSON stores the modes by their enum names.
        game.click("Show: Toggle");
        game.click("Dimensions: Linked");
        String scaled = game.click("Scale 2.00x");

        assertTrue(scaled.contains("chat: [EzWaypoints] Label scale set to 0.50x"), scaled);
        String screen = game.run("frame");
        assertTrue(screen.contains("\"Show: Hold\"") && screen.contains("\"Dimensions: Local\"") && screen.contains("\"Scale 0.50x\""), screen);
        JsonObject settings = game.database().getAsJsonObject("settings");
        assertEquals("HOLD", settings.get("activationMode").getAsString());
        assertEquals("OWN_DIMENSION_ONLY", settings.get("dimensionDisplayMode").getAsString());
        assertEquals(0.5, settings.get("labelScale").getAsDouble());
    }
}
