/*
 * Checks WaypointShareCodec: export followed by import gives back the same waypoints under fresh
 * ids, duplicates within the code or already present are skipped and counted, and each way a code
 * can be malformed gives its own message. The helpers build payloads by hand in the code's format,
 * gzip of JSON encoded as unpadded URL-safe Base64 after "EZW1:", so each check can break the code
 * at a chosen stage.
 */
package io.github.cyritra.ezwaypoints.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

class WaypointShareCodecTest {
    /**
     * HOME has no Y and FORT has one, so both shapes pass through the codec.
     */
    private static final Waypoint HOME = Waypoint.create("Home", 10.5, null, -3, "minecraft:overworld", WaypointColor.DARK_GRAY);
    private static final Waypoint FORT = Waypoint.create("Fort", 1, 70.0, 2, "minecraft:the_nether", WaypointColor.RED);

    @Test
    void exportedCodeImportsBackAsTheSameWaypointsWithNewIds() {
        WaypointShareCodec.ImportResult result = WaypointShareCodec.importCode(WaypointShareCodec.exportCode(List.of(HOME, FORT)), List.of());

        assertEquals(2, result.importedWaypoints());
        for (int index = 0; index < 2; index++) {
            Waypoint original = List.of(HOME, FORT).get(index);
            Waypoint imported = result.waypoints().get(index);
            assertNotEquals(original.id(), imported.id());
            // Rebuilding the imported waypoint with the original id lets equals compare every
            // other field.
            assertEquals(original, new Waypoint(original.id(), imported.name(), imported.x(), imported.y(), imported.z(), imported.dimension(), imported.color()));
        }
    }

    @Test
    void repeatsInTheCodeAndWaypointsAlreadyThereAreSkippedAndCounted() {
        // Three waypoints are decoded: HOME is already in the list passed in and the second FORT
        // repeats the first, so two are skipped and only Fort is returned.
        String code = WaypointShareCodec.exportCode(List.of(HOME, FORT, FORT));

        WaypointShareCodec.ImportResult result = WaypointShareCodec.importCode(code, List.of(HOME.withName("Home")));

        assertEquals(List.of("Fort"), result.waypoints().stream().map(Waypoint::name).toList());
        assertEquals(2, result.skippedDuplicates());
        assertEquals(3, result.decodedWaypoints());
    }

    @Test
    void eachKindOfMalformedCodeFailsWithItsOwnMessage() throws IOException {
        // Each input is valid up to the stage it breaks: empty, prefix, empty payload, Base64,
        // gzip, JSON, then version.
        assertRejected("", "Share code is empty");
        assertRejected("XYZ1:abc", "Share code must start with EZW1:");
        // A payload of only spaces counts as empty.
        assertRejected("EZW1:  ", "Share code payload is empty");
        assertRejected("EZW1:@@@", "Share code payload is not valid Base64");
        assertRejected("EZW1:" + encode("plain text".getBytes(StandardCharsets.UTF_8)), "Share code payload is not valid gzip data");
        assertRejected("EZW1:" + encode(gzip("not json {")), "Share code payload is not valid JSON");
        assertRejected("EZW1:" + encode(gzip("{\"version\":2,\"waypoints\":[]}")), "Unsupported share code version: 2");
    }

    private static void assertRejected(String code, String message) {
        // Only the exception's type and message are checked.
        assertEquals(message, assertThrows(IllegalArgumentException.class, () -> WaypointShareCodec.importCode(code, List.of())).getMessage());
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(output)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return output.toByteArray();
    }
}
