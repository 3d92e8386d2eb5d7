/*
 * Immutable waypoint whose compact constructor repairs every field on creation. A blank id gets a
 * random UUID, a blank name becomes "Waypoint", the dimension is canonicalized through
 * DimensionIds, and a null color becomes white. The with* copies keep the id, so an edited copy
 * can replace the original by id in WaypointDatabase. y is a boxed Double and may be null when no
 * height is known.
 */
package io.github.cyritra.ezwaypoints.core;

import java.util.Objects;
import java.util.UUID;

public record Waypoint(
    String id,
    String name,
    double x,
    Double y,
    double z,
    String dimension,
    WaypointColor color
) {
    public Waypoint {
        id = normalizeId(id);
        name = normalizeName(name);
        dimension = normalizeDimension(dimension);
        color = Objects.requireNonNullElse(color, WaypointColor.WHITE);
    }

    /**
     * Boxes y and delegates, so both create overloads assign a fresh random id.
     */
    public static Waypoint create(String name, double x, double y, double z, String dimension, WaypointColor color) {
        return create(name, x, Double.valueOf(y), z, dimension, color);
    }

    public static Waypoint create(String name, double x, Double y, double z, String dimension, WaypointColor color) {
        return new Waypoint(UUID.randomUUID().toString(), name, x, y, z, dimension, color);
    }

    public Waypoint withName(String name) {
        return new Waypoint(id, name, x, y, z, dimension, color);
    }

    public Waypoint withPosition(double x, double y, double z, String dimension) {
        return withPosition(x, Double.valueOf(y), z, dimension);
    }

    public Waypoint withPosition(double x, Double y, double z, String dimension) {
        return new Waypoint(id, name, x, y, z, dimension, color);
    }

    public Waypoint withColor(WaypointColor color) {
        return new Waypoint(id, name, x, y, z, dimension, color);
    }

    private static String normalizeId(String id) {
        // Each call with a blank id generates a different UUID.
        if (id == null || id.isBlank()) {
            return UUID.randomUUID().toString();
        }
        return id.trim();
    }

    private static String normalizeName(String name) {
        if (name == null || name.isBlank()) {
            return "Waypoint";
        }
        return name.trim();
    }

    private static String normalizeDimension(String dimension) {
        return DimensionIds.normalize(dimension);
    }
}
