package io.github.cyritra.ezwaypoints.core;

import java.util.Locale;

/**
 * The sixteen chat colours, in the game's order. The JSON file and share codes store a colour by
 * its id, the lower-case name such as "dark_gray".
 */
public enum WaypointColor {
    BLACK(0x000000),
    DARK_BLUE(0x0000AA),
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF);

    private final int rgb;

    WaypointColor(int rgb) {
        this.rgb = rgb;
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * WHITE, the default colour, for null or an unknown id.
     */
    public static WaypointColor byId(String id) {
        for (WaypointColor color : values()) {
            if (color.id().equals(id)) {
                return color;
            }
        }
        return WHITE;
    }

    /**
     * The colour with alpha in the top byte, e.g. argb(0xFF) of RED is 0xFFFF5555.
     */
    public int argb(int alpha) {
        return (alpha & 0xFF) << 24 | rgb;
    }
}
