// The stand-in game's start (not the game): does Minecraft's and Fabric Loader's part, no more. It
// loads a mod jar as Fabric does, then reads one command a line and prints what a player would see.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class StandInGame {
    private static final String HELP = """
            help                                   lists these commands
            singleplayer <folder> <level name...>  opens the world saved in saves/<folder>
            server <address> [op]                  joins a server (with op, you may use tp)
            dimension <id>                         moves the player to a dimension
            pos <x> <y> <z>                        moves the player
            press <key> / hold <key> / release <key>   a key: a letter such as N, or a GLFW key code
            bind <translation key> <key>           binds a key, as the Controls screen does
            tick [n]                               runs n client ticks (1 by default)
            frame                                  draws a frame: the world's labels, then the screen
            click <n> / type <n> <text...>         clicks widget n, or types into text field n
            scroll <x> <y> <amount>                turns the mouse wheel at x,y
            esc                                    presses Escape on the open screen
            size <width> <height>                  resizes the window
            clipboard [text...]                    sets or prints the clipboard
            quit                                   quits the game""";

    private final Path gameDir;
    private final PrintStream out;
    private final class_310 client;

    /**
     * Starts a new game in gameDir with the mod at modLocation (a jar, or a folder of classes and
     * resources) loaded and initialized.
     */
    public StandInGame(Path gameDir, Path modLocation, PrintStream out) throws IOException {
        this.gameDir = gameDir;
        this.out = out;
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientLifecycleEvents.CLIENT_STOPPING.clear();
        WorldRenderEvents.BEFORE_ENTITIES.clear();
        KeyBindingHelper.registered().clear();
        class_5250.TRANSLATIONS.clear();
        this.client = new class_310(out);
        FabricLoader.setGameDir(gameDir);
        loadMod(modLocation);
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: java -jar stand-in-game.jar <mod jar> [game folder, run by default]");
            System.exit(2);
        }
        StandInGame game = new StandInGame(Path.of(args.length > 1 ? args[1] : "run"), Path.of(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!game.run(line)) {
                return;
            }
        }
        game.run("quit");
    }

    private void loadMod(Path modLocation) throws IOException {
        // Classes load as they are: unlike Fabric Loader, this start applies no mixins or access
        // wideners named in fabric.mod.json.
        URLClassLoader loader = new URLClassLoader(new URL[] {modLocation.toUri().toURL()}, StandInGame.class.getClassLoader());
        URL modJson = loader.findResource("fabric.mod.json");
        if (modJson == null) {
            throw new IOException(modLocation + " holds no fabric.mod.json");
        }
        JsonObject mod = readJson(modJson).getAsJsonObject();
        String id = mod.get("id").getAsString();
        // Reads only en_us and only the mod's own namespace; Minecraft loads the chosen language
        // over en_us from every namespace of every resource pack.
        for (URL lang : Collections.list(loader.getResources("assets/" + id + "/lang/en_us.json"))) {
            readJson(lang).getAsJsonObject().entrySet().forEach(entry -> class_5250.TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
        }
        out.println("loaded mod " + id + " " + mod.get("version").getAsString() + " from " + modLocation);
        // Only client entrypoints run here, each read as a plain class name; Fabric Loader also
        // runs main entrypoints first and accepts adapter objects and Class::member references,
        // which fail here.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            try {
                ((ClientModInitializer) loader.loadClass(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            } catch (ReflectiveOperationException exception) {
                throw new IOException("cannot create the entrypoint " + entrypoint, exception);
            }
        }
        for (class_304 key : KeyBindingHelper.registered()) {
            class_2960 category = key.category.id;
            out.println("key binding: " + translate("key.category." + category.namespace + "." + category.path)
                    + " / " + translate(key.translationKey) + " = " + keyName(key.code));
        }
    }

    private static JsonElement readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /**
     * Runs one command line; false once the game has quit.
     */
    public boolean run(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        class_437 screenBefore = client.field_1755;
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "help" -> out.println(HELP);
                case "singleplayer" -> openWorld(words[1], rest(line, 2));
                case "server" -> {
                    client.server = null;
                    client.serverInfo = new class_642(words[1]);
                    join(words.length > 2 && words[2].equals("op"));
                    out.println("joined server " + words[1]);
                }
                case "dimension" -> {
                    player();
                    String[] id = words[1].contains(":") ? words[1].split(":", 2) : new String[] {"minecraft", words[1]};
                    client.field_1687 = new class_638(new class_5321<>(class_2960.method_60655(id[0], id[1])));
                }
                case "pos" -> {
                    class_746 player = player();
                    player.x = Double.parseDouble(words[1]);
                    player.y = Double.parseDouble(words[2]);
                    player.z = Double.parseDouble(words[3]);
                }
                case "press" -> keys(words[1]).forEach(key -> {
                    key.keyEvent(true);
                    key.keyEvent(false);
                });
                case "hold" -> keys(words[1]).forEach(key -> key.keyEvent(true));
                case "release" -> keys(words[1]).forEach(key -> key.keyEvent(false));
                case "bind" -> bind(words[1], keyCode(words[2]));
                case "tick" -> {
                    // Ticks happen only when this command asks for them; the real client runs a
                    // tick twenty times a second on its own.
                    for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                    }
                }
                case "frame" -> frame();
                case "click" -> widget(words[1]).click();
                case "type" -> {
                    if (widget(words[1]) instanceof class_342 field) {
                        field.method_1852(rest(line, 2));
                    } else {
                        out.println("widget " + words[1] + " is not a text field");
                    }
                }
                case "scroll" -> screen().method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0, Double.parseDouble(words[3]));
                case "esc" -> screen().method_25419();
                case "size" -> {
                    client.windowWidth = Integer.parseInt(words[1]);
                    client.windowHeight = Integer.parseInt(words[2]);
                    if (client.field_1755 != null) {
                        client.field_1755.method_25423(client, client.windowWidth, client.windowHeight);
                    }
                }
                case "clipboard" -> {
                    if (words.length > 1) {
                        client.field_1774.method_1455(rest(line, 1));
                    } else {
                        out.println("clipboard: " + client.field_1774.method_1460());
                    }
                }
                case "quit" -> {
                    ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
                    out.println("stopped");
                    return false;
                }
                default -> out.println("unknown command: " + words[0] + " (try help)");
            }
        } catch (IllegalStateException | IndexOutOfBoundsException | NumberFormatException exception) {
            out.println("cannot: " + exception.getMessage() + " (try help)");
        }
        if (client.field_1755 != screenBefore) {
            out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.field_22785.getString()));
        }
        return true;
    }

    private void openWorld(String folder, String levelName) throws IOException {
        Path saveFolder = gameDir.resolve("saves").resolve(folder);
        Files.createDirectories(saveFolder);
        if (Files.notExists(saveFolder.resolve("level.dat"))) {
            Files.createFile(saveFolder.resolve("level.dat"));
        }
        client.server = new class_1132(() -> levelName, saveFolder);
        client.serverInfo = null;
        join(true);
        out.println("opened world \"" + levelName + "\" in saves/" + folder);
    }

    /**
     * Puts a new player at 0 64 0 in the Overworld, with a command tree that has tp and teleport
     * when the player may use them.
     */
    private void join(boolean mayTeleport) {
        CommandDispatcher<class_2172> dispatcher = new CommandDispatcher<>();
        if (mayTeleport) {
            dispatcher.getRoot().addChild(new CommandNode<>("tp"));
            dispatcher.getRoot().addChild(new CommandNode<>("teleport"));
        }
        client.networkHandler = new class_634(dispatcher, out);
        client.field_1687 = new class_638(new class_5321<>(class_2960.method_60655("minecraft", "overworld")));
        client.field_1724 = new class_746();
        client.field_1724.y = 64;
        client.method_1507(null);
    }

    private void frame() {
        class_746 player = client.field_1724;
        if (player != null) {
            class_4184 camera = client.field_1773.method_19418();
            camera.pos = new class_243(player.x, player.y + player.method_18381(player.method_18376()), player.z);
            camera.rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(180.0F - player.yaw), (float) Math.toRadians(-player.pitch), 0.0F);
            class_4587 matrices = new class_4587();
            class_11659 commandQueue = new class_11659();
            class_11658 worldState = new class_11658();
            worldState.field_63082.field_63081 = new Quaternionf(camera.rotation);
            WorldRenderEvents.BEFORE_ENTITIES.invoker().beforeEntities(new WorldRenderContext() {
                @Override
                public class_4587 matrices() {
                    return matrices;
                }

                @Override
                public class_11659 commandQueue() {
                    return commandQueue;
                }

                @Override
                public class_11658 worldState() {
                    return worldState;
                }
            });
            for (class_11659.SubmittedText text : commandQueue.texts) {
                Vector3f position = text.matrix().getTranslation(new Vector3f());
                out.printf(Locale.ROOT, "label \"%s\" at %.2f %.2f %.2f scale %.4f colour %08x background %08x%n",
                        text.text().text.getString(), position.x, position.y, position.z,
                        text.matrix().getScale(new Vector3f()).x, text.color(), text.backgroundColor());
            }
        }
        if (client.field_1755 != null) {
            class_332 context = new class_332(client.windowWidth, client.windowHeight);
            client.field_1755.method_25394(context, -1, -1, 0.0F);
            out.println("screen: " + client.field_1755.field_22785.getString());
            context.drawn.forEach(line -> out.println("  " + line));
        }
    }

    private class_746 player() {
        if (client.field_1724 == null) {
            throw new IllegalStateException("not in a world");
        }
        return client.field_1724;
    }

    private class_437 screen() {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755;
    }

    private class_339 widget(String number) {
        return screen().method_25396().get(Integer.parseInt(number) - 1);
    }

    private List<class_304> keys(String key) {
        int code = keyCode(key);
        List<class_304> keys = KeyBindingHelper.registered().stream().filter(binding -> binding.code == code).toList();
        if (keys.isEmpty()) {
            out.println("no key binding uses " + key);
        }
        return keys;
    }

    private void bind(String translationKey, int code) {
        for (class_304 key : KeyBindingHelper.registered()) {
            if (key.translationKey.equals(translationKey)) {
                key.code = code;
                out.println("key binding: " + translate(translationKey) + " = " + keyName(code));
                return;
            }
        }
        out.println("no key binding " + translationKey);
    }

    /**
     * A letter or digit is its GLFW key code (N is 78); anything else is read as a code.
     */
    private static int keyCode(String key) {
        return key.length() == 1 && Character.isLetterOrDigit(key.charAt(0)) ? Character.toUpperCase(key.charAt(0)) : Integer.parseInt(key);
    }

    private static String keyName(int code) {
        if (code == -1) {
            return "unbound";
        }
        // Letters and digits show as themselves and every other key as its raw GLFW code, unlike
        // Minecraft, which shows a translated key name.
        return Character.isLetterOrDigit(code) && code < 128 ? String.valueOf((char) code) : Integer.toString(code);
    }

    private static String translate(String key) {
        return class_2561.method_43471(key).getString();
    }

    /**
     * What follows the first count words of the line, or "" when nothing does.
     */
    private static String rest(String line, int count) {
        String[] parts = line.trim().split("\\s+", count + 1);
        return parts.length > count ? parts[count] : "";
    }
}
