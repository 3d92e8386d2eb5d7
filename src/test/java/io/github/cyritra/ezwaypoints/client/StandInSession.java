package io.github.cyritra.ezwaypoints.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.StandInGame;

/**
 * The stand-in game with the mod loaded through its fabric.mod.json, as the start loads it, in a
 * game folder of the test's.
 */
final class StandInSession {
    private final Path gameDir;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final StandInGame game;

    /**
     * Starts the game; a non-null database is written as the mod's file first.
     */
    StandInSession(Path gameDir, String database) throws IOException, URISyntaxException {
        this.gameDir = gameDir;
        if (database != null) {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), database);
        }
        Path mod = Path.of(EzWaypointsClient.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        this.game = new StandInGame(gameDir, mod, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /**
     * Runs the commands and returns what was printed since the last call.
     */
    String run(String... commands) throws IOException {
        for (String command : commands) {
            game.run(command);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    /**
     * Clicks the open screen's first widget whose text starts with the given text.
     */
    String click(String text) throws IOException {
        Matcher widget = Pattern.compile("\\[(\\d+)] [a-z ]+ \"" + Pattern.quote(text)).matcher(run("frame"));
        if (!widget.find()) {
            throw new AssertionError("no widget \"" + text + "\" on the screen");
        }
        return run("click " + widget.group(1));
    }

    /**
     * Opens the manager through its key, bound to M as a player binds it.
     */
    String openManager() throws IOException {
        return run("bind key.ezwaypoints.open_manager M", "press M", "tick");
    }

    Path file() {
        return gameDir.resolve("config").resolve("ezwaypoints").resolve("ezwaypoints.json");
    }

    JsonObject database() throws IOException {
        return JsonParser.parseString(Files.readString(file())).getAsJsonObject();
    }
}
