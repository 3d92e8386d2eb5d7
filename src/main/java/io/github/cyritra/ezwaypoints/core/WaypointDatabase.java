/*
 * In-memory store of all waypoints grouped by profile key, plus the shared settings and a schema
 * version; JsonWaypointStorage serializes it as a whole. Every accessor except schemaVersion() and
 * settings() calls normalize first, so null fields or entries left by deserialization are repaired
 * before use. waypoints(key) returns the stored mutable list and creates an empty profile on first
 * access. add, replace, remove and find all work through it.
 */
package io.github.cyritra.ezwaypoints.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public final class WaypointDatabase {
    public static final int CURRENT_SCHEMA_VERSION = 1;

    private int schemaVersion = CURRENT_SCHEMA_VERSION;
    private EzWaypointsSettings settings = new EzWaypointsSettings();
    /**
     * LinkedHashMap keeps profiles in insertion order, which is also the order in which they are
     * written to JSON.
     */
    private Map<String, List<Waypoint>> profiles = new LinkedHashMap<>();

    public void normalize() {
        if (schemaVersion <= 0) {
            schemaVersion = CURRENT_SCHEMA_VERSION;
        }
        if (settings == null) {
            settings = new EzWaypointsSettings();
        } else {
            settings.normalize();
        }
        if (profiles == null) {
            profiles = new LinkedHashMap<>();
        }
        // Rebuilds every list as a new mutable ArrayList without nulls. Because waypoints() runs
        // this on each call, a list it returned earlier is swapped for a copy on the next call,
        // and later changes to that older list are not stored.
        profiles.replaceAll((profile, waypoints) -> {
            if (waypoints == null) {
                return new ArrayList<>();
            }
            return new ArrayList<>(waypoints.stream()
                .filter(Objects::nonNull)
                .toList());
        });
    }

    public int schemaVersion() {
        return schemaVersion;
    }

    public EzWaypointsSettings settings() {
        return settings;
    }

    public List<Waypoint> waypoints(String profileKey) {
        normalize();
        // An unknown key gets an empty profile stored under it, so even a read adds the key to the
        // saved file.
        return profiles.computeIfAbsent(profileKey, ignored -> new ArrayList<>());
    }

    /**
     * Returns an unmodifiable copy, unaffected by later changes to the profile.
     */
    public List<Waypoint> snapshot(String profileKey) {
        return List.copyOf(waypoints(profileKey));
    }

    public boolean hasProfile(String profileKey) {
        normalize();
        return profiles.containsKey(profileKey);
    }

    public int profileCount() {
        normalize();
        return profiles.size();
    }

    public int totalWaypointCount() {
        normalize();
        return profiles.values().stream().mapToInt(List::size).sum();
    }

    public void add(String profileKey, Waypoint waypoint) {
        waypoints(profileKey).add(waypoint);
    }

    /**
     * Matches by id and replaces only the first match. When no waypoint has that id, it returns
     * false and adds nothing.
     */
    public boolean replace(String profileKey, Waypoint waypoint) {
        List<Waypoint> waypoints = waypoints(profileKey);
        for (int index = 0; index < waypoints.size(); index++) {
            if (waypoints.get(index).id().equals(waypoint.id())) {
                waypoints.set(index, waypoint);
                return true;
            }
        }
        return false;
    }

    public boolean remove(String profileKey, String waypointId) {
        return waypoints(profileKey).removeIf(waypoint -> waypoint.id().equals(waypointId));
    }

    public Optional<Waypoint> find(String profileKey, String waypointId) {
        return waypoints(profileKey).stream()
            .filter(waypoint -> waypoint.id().equals(waypointId))
            .findFirst();
    }

    /**
     * Merges the source profile into the target and deletes the source. Any waypoint whose id is
     * already present in the target is dropped, and new ones are appended after the target's own.
     * It returns false with no change when either key is null, the keys are equal, or the source
     * is absent. For example, moving [a,b] onto [b,c] leaves the target as [b,c,a], keeping the
     * target's own b.
     */
    public boolean moveProfile(String sourceProfileKey, String targetProfileKey) {
        normalize();
        if (sourceProfileKey == null || targetProfileKey == null || sourceProfileKey.equals(targetProfileKey)) {
            return false;
        }

        List<Waypoint> source = profiles.remove(sourceProfileKey);
        if (source == null) {
            return false;
        }

        List<Waypoint> target = profiles.computeIfAbsent(targetProfileKey, ignored -> new ArrayList<>());
        Set<String> existingIds = new HashSet<>();
        for (Waypoint waypoint : target) {
            existingIds.add(waypoint.id());
        }

        for (Waypoint waypoint : source) {
            // existingIds.add is false for an id already seen, which also drops duplicates within
            // the source itself.
            if (waypoint != null && existingIds.add(waypoint.id())) {
                target.add(waypoint);
            }
        }
        return true;
    }
}
