/*
 * Converts waypoint lists to and from a compact text code for sharing. On export, waypoints lose
 * their ids, are wrapped with a version number, and are written as JSON, gzipped and
 * Base64url-encoded without padding behind the "EZW1:" prefix. Import reverses those steps,
 * rejecting a malformed code at any stage with IllegalArgumentException. It then drops waypoints
 * equal by name, coordinates, dimension and color to one already in the profile or to an earlier
 * one in the same code. Imported waypoints get fresh random ids, so they cannot clash by id with
 * the profile's.
 */
package io.github.cyritra.ezwaypoints.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class WaypointShareCodec {
    /**
     * A separate default Gson from the one used for storage. The share form carries color as a
     * plain string field, so no adapter is needed.
     */
    private static final Gson GSON = new GsonBuilder().create();
    private static final String PREFIX = "EZW1:";

    private WaypointShareCodec() {
    }

    /**
     * Null entries are skipped. An empty list still yields a valid code with an empty waypoint
     * array.
     */
    public static String exportCode(List<Waypoint> waypoints) {
        ExportPayload payload = new ExportPayload(
            WaypointDatabase.CURRENT_SCHEMA_VERSION,
            ShareWaypoint.fromWaypoints(waypoints)
        );

        byte[] json = GSON.toJson(payload).getBytes(StandardCharsets.UTF_8);
        // The URL-safe alphabet without padding keeps the code free of '+', '/' and '='.
        return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(gzip(json));
    }

    /**
     * existingWaypoints must not be null, but its null entries are ignored. The result holds only
     * the new waypoints and is not added to any database here.
     */
    public static ImportResult importCode(String code, List<Waypoint> existingWaypoints) {
        if (code == null || code.isBlank()) {
            throw new IllegalArgumentException("Share code is empty");
        }

        String trimmed = code.trim();
        // The prefix check ignores case, so "ezw1:" is accepted too.
        if (!trimmed.regionMatches(true, 0, PREFIX, 0, PREFIX.length())) {
            throw new IllegalArgumentException("Share code must start with " + PREFIX);
        }

        // Whitespace is stripped from the payload, so a code broken across lines or padded with
        // spaces still decodes.
        String encodedPayload = trimmed.substring(PREFIX.length()).replaceAll("\\s+", "");
        if (encodedPayload.isEmpty()) {
            throw new IllegalArgumentException("Share code payload is empty");
        }

        byte[] compressed;
        try {
            compressed = Base64.getUrlDecoder().decode(encodedPayload);
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException("Share code payload is not valid Base64", exception);
        }

        // gunzip raises its own IllegalArgumentException for bytes that are not gzip data.
        String json = new String(gunzip(compressed), StandardCharsets.UTF_8);
        ExportPayload payload;
        try {
            payload = GSON.fromJson(json, ExportPayload.class);
        } catch (RuntimeException exception) {
            throw new IllegalArgumentException("Share code payload is not valid JSON", exception);
        }
        // A payload without a waypoints array is rejected rather than treated as an empty import.
        if (payload == null || payload.waypoints == null) {
            throw new IllegalArgumentException("Share code payload is empty");
        }
        // A missing version field reads as 0 and is rejected here along with any other mismatch.
        if (payload.version != WaypointDatabase.CURRENT_SCHEMA_VERSION) {
            throw new IllegalArgumentException("Unsupported share code version: " + payload.version);
        }

        // Signatures leave out ids, so waypoints match when name, coordinates, dimension and color
        // are equal.
        Set<WaypointSignature> existing = new HashSet<>();
        for (Waypoint waypoint : existingWaypoints) {
            if (waypoint != null) {
                existing.add(WaypointSignature.of(waypoint));
            }
        }

        Set<WaypointSignature> imported = new LinkedHashSet<>();
        List<Waypoint> newWaypoints = new ArrayList<>();
        int skippedDuplicates = 0;
        int decodedWaypoints = 0;

        for (ShareWaypoint shareWaypoint : payload.waypoints) {
            if (shareWaypoint == null) {
                continue;
            }

            // Counts only non-null entries, so decodedWaypoints always equals imported plus
            // skipped.
            decodedWaypoints++;
            // The signature is built from the raw shared values before the Waypoint constructor
            // trims and canonicalizes them. So a shared dimension of "nether" does not match a
            // stored "minecraft:the_nether" waypoint.
            WaypointSignature signature = shareWaypoint.signature();
            // Skips signatures already in the profile and repeats within the code, and both count
            // as skipped. For example, a code holding A, A, B imported into a profile holding B
            // decodes 3, skips 2 and imports only the first A.
            if (existing.contains(signature) || !imported.add(signature)) {
                skippedDuplicates++;
                continue;
            }

            newWaypoints.add(shareWaypoint.toWaypoint());
        }

        return new ImportResult(List.copyOf(newWaypoints), decodedWaypoints, skippedDuplicates);
    }

    /**
     * The try-with-resources closes the gzip stream before toByteArray runs, which writes the gzip
     * trailer so the bytes are complete.
     */
    private static byte[] gzip(byte[] input) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(output)) {
                gzip.write(input);
            }
            return output.toByteArray();
        } catch (IOException exception) {
            // Writing to an in-memory stream is not expected to fail, so this is reported as
            // IllegalStateException rather than as bad input.
            throw new IllegalStateException("Failed to gzip share payload", exception);
        }
    }

    private static byte[] gunzip(byte[] input) {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(input))) {
            return gzip.readAllBytes();
        } catch (IOException exception) {
            throw new IllegalArgumentException("Share code payload is not valid gzip data", exception);
        }
    }

    /**
     * decodedWaypoints counts the non-null entries in the code, and skippedDuplicates counts those
     * dropped as matches. importedWaypoints is what remains.
     */
    public record ImportResult(
        List<Waypoint> waypoints,
        int decodedWaypoints,
        int skippedDuplicates
    ) {
        public int importedWaypoints() {
            return waypoints.size();
        }
    }

    /**
     * version is compared with the database schema version on import.
     */
    private record ExportPayload(int version, List<ShareWaypoint> waypoints) {
    }

    /**
     * The shared form of a waypoint: it has no id, color is the color's id string, and y may be
     * null.
     */
    private record ShareWaypoint(
        String name,
        double x,
        Double y,
        double z,
        String dimension,
        String color
    ) {
        private static List<ShareWaypoint> fromWaypoints(List<Waypoint> waypoints) {
            List<ShareWaypoint> exported = new ArrayList<>();
            for (Waypoint waypoint : waypoints) {
                if (waypoint == null) {
                    continue;
                }
                exported.add(new ShareWaypoint(
                    waypoint.name(),
                    waypoint.x(),
                    waypoint.y(),
                    waypoint.z(),
                    waypoint.dimension(),
                    waypoint.color().id()
                ));
            }
            return exported;
        }

        /**
         * Waypoint.create assigns a new random id and normalizes the name, dimension and color.
         */
        private Waypoint toWaypoint() {
            return Waypoint.create(name, x, y, z, dimension, WaypointColor.byId(color));
        }

        private WaypointSignature signature() {
            return new WaypointSignature(name, x, y, z, dimension, WaypointColor.byId(color));
        }
    }

    /**
     * Explicit equals and hashCode compare coordinates with Double.compare semantics, so NaN
     * equals NaN while 0.0 differs from -0.0. A null y equals only another null y.
     */
    private record WaypointSignature(String name, double x, Double y, double z, String dimension, WaypointColor color) {
        private static WaypointSignature of(Waypoint waypoint) {
            return new WaypointSignature(
                waypoint.name(),
                waypoint.x(),
                waypoint.y(),
                waypoint.z(),
                waypoint.dimension(),
                waypoint.color()
            );
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object instanceof WaypointSignature other) {
                return Double.compare(other.x, x) == 0
                    && equalsNullableDouble(y, other.y)
                    && Double.compare(other.z, z) == 0
                    && Objects.equals(name, other.name)
                    && Objects.equals(dimension, other.dimension)
                    && color == other.color;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(
                name,
                Double.doubleToLongBits(x),
                nullableDoubleBits(y),
                Double.doubleToLongBits(z),
                dimension,
                color
            );
        }

        private static boolean equalsNullableDouble(Double left, Double right) {
            if (left == null || right == null) {
                return left == right;
            }
            return Double.compare(left, right) == 0;
        }

        /**
         * Long.MIN_VALUE stands for a null y in the hash. For example, y = -0.0 has exactly those
         * bits, so it hashes like a null y, while equals still tells the two apart.
         */
        private static long nullableDoubleBits(Double value) {
            return value == null ? Long.MIN_VALUE : Double.doubleToLongBits(value);
        }
    }
}
