/*
 * Reads and writes the whole WaypointDatabase as one pretty-printed JSON file at a fixed path.
 * Colors are stored as their id strings through a private Gson adapter. The database is normalized
 * after a successful load and before every save, so null lists and entries are repaired on both
 * paths.
 */
package io.github.cyritra.ezwaypoints.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class JsonWaypointStorage {
    /**
     * IDENTITY naming makes the JSON keys exactly the declared field names. Renaming a field in
     * the stored classes changes the file format, and older files would no longer fill that field.
     */
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .registerTypeAdapter(WaypointColor.class, new WaypointColorAdapter())
        .create();

    private final Path file;

    public JsonWaypointStorage(Path file) {
        this.file = file;
    }

    /**
     * Never throws. A missing, unreadable or malformed file yields an empty database; an unreadable
     * or malformed one is first copied to a ".bak" file beside it, which a later save leaves alone.
     */
    public WaypointDatabase load() {
        if (!Files.exists(file)) {
            return new WaypointDatabase();
        }

        try {
            String json = Files.readString(file, StandardCharsets.UTF_8);
            WaypointDatabase database = GSON.fromJson(json, WaypointDatabase.class);
            // Gson returns null for an empty document, such as an empty file.
            if (database == null) {
                return new WaypointDatabase();
            }
            // Repairs null settings, null profile lists and null entries that the file may
            // contain.
            database.normalize();
            return database;
        } catch (IOException | RuntimeException exception) {
            try {
                // REPLACE_EXISTING means only the most recent unreadable file is kept as the .bak
                // copy.
                Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
                // The empty database is still returned.
            }
            return new WaypointDatabase();
        }
    }

    public void save(WaypointDatabase database) throws IOException {
        // This mutates the caller's database, so the in-memory copy matches what gets written.
        database.normalize();
        // The path must have a parent component for this call.
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(database), StandardCharsets.UTF_8);
    }

    public Path file() {
        return file;
    }

    private static final class WaypointColorAdapter extends TypeAdapter<WaypointColor> {
        @Override
        public void write(JsonWriter out, WaypointColor value) throws IOException {
            // A null color is written as white's id, matching the default that Waypoint applies.
            out.value(value == null ? WaypointColor.WHITE.id() : value.id());
        }

        @Override
        public WaypointColor read(JsonReader in) throws IOException {
            // Expects a JSON string. Mapping that string to a color is left entirely to
            // WaypointColor.byId.
            return WaypointColor.byId(in.nextString());
        }
    }
}
