/*
 * Maps loose dimension names onto canonical namespaced ids so that other code can compare
 * dimensions with plain string equality.
 */
package io.github.cyritra.ezwaypoints.core;

import java.util.Locale;

public final class DimensionIds {
    public static final String OVERWORLD = "minecraft:overworld";
    public static final String NETHER = "minecraft:the_nether";
    public static final String END = "minecraft:the_end";

    private DimensionIds() {
    }

    public static boolean isOverworld(String dimension) {
        return OVERWORLD.equals(normalize(dimension));
    }

    public static boolean isNether(String dimension) {
        return NETHER.equals(normalize(dimension));
    }

    /**
     * Null or blank means overworld. Input is trimmed and lowercased, and a missing namespace gets
     * "minecraft:". Any namespace whose path is overworld, nether, the_nether, end or the_end
     * collapses to the vanilla id. For example, " Nether " and "mymod:nether" both become
     * "minecraft:the_nether".
     */
    public static String normalize(String dimension) {
        if (dimension == null || dimension.isBlank()) {
            return OVERWORLD;
        }

        String normalized = dimension.trim().toLowerCase(Locale.ROOT);
        if (!normalized.contains(":")) {
            normalized = "minecraft:" + normalized;
        }

        String path = normalized.substring(normalized.indexOf(':') + 1);
        if ("overworld".equals(path)) {
            return OVERWORLD;
        }
        if ("nether".equals(path) || "the_nether".equals(path)) {
            return NETHER;
        }
        if ("end".equals(path) || "the_end".equals(path)) {
            return END;
        }
        // Other ids keep their own namespace, lowercased.
        return normalized;
    }
}
