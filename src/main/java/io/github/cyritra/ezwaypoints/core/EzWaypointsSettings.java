/*
 * Holds the display settings and keeps them within valid values: every constructor and setter
 * replaces a null enum with its default and clamps the label scale. normalize() repeats those
 * repairs for an instance whose fields were filled some other way, such as by deserialization,
 * which can leave them null or out of range. WaypointDatabase calls normalize on its settings
 * whenever it normalizes itself.
 */
package io.github.cyritra.ezwaypoints.core;

import java.util.Objects;

public final class EzWaypointsSettings {
    public static final double DEFAULT_LABEL_SCALE = 1.0D;
    public static final double MIN_LABEL_SCALE = 0.5D;
    public static final double MAX_LABEL_SCALE = 2.0D;
    private ActivationMode activationMode;
    private DimensionDisplayMode dimensionDisplayMode;
    private boolean displayEnabled;
    private double labelScale;

    /**
     * Defaults are toggle activation, linked overworld/nether display, display off and a scale of
     * 1.0.
     */
    public EzWaypointsSettings() {
        this(ActivationMode.TOGGLE, DimensionDisplayMode.OVERWORLD_NETHER_LINKED, false, DEFAULT_LABEL_SCALE);
    }

    public EzWaypointsSettings(
        ActivationMode activationMode,
        DimensionDisplayMode dimensionDisplayMode,
        boolean displayEnabled
    ) {
        this(activationMode, dimensionDisplayMode, displayEnabled, DEFAULT_LABEL_SCALE);
    }

    public EzWaypointsSettings(
        ActivationMode activationMode,
        DimensionDisplayMode dimensionDisplayMode,
        boolean displayEnabled,
        double labelScale
    ) {
        this.activationMode = Objects.requireNonNullElse(activationMode, ActivationMode.TOGGLE);
        this.dimensionDisplayMode = Objects.requireNonNullElse(
            dimensionDisplayMode,
            DimensionDisplayMode.OVERWORLD_NETHER_LINKED
        );
        this.displayEnabled = displayEnabled;
        this.labelScale = normalizeLabelScale(labelScale);
    }

    /**
     * Reapplies the constructor's repairs. displayEnabled needs none because a primitive boolean
     * cannot be null.
     */
    public void normalize() {
        this.activationMode = Objects.requireNonNullElse(activationMode, ActivationMode.TOGGLE);
        this.dimensionDisplayMode = Objects.requireNonNullElse(
            dimensionDisplayMode,
            DimensionDisplayMode.OVERWORLD_NETHER_LINKED
        );
        this.labelScale = normalizeLabelScale(labelScale);
    }

    public ActivationMode activationMode() {
        return activationMode;
    }

    public void setActivationMode(ActivationMode activationMode) {
        this.activationMode = Objects.requireNonNullElse(activationMode, ActivationMode.TOGGLE);
    }

    public DimensionDisplayMode dimensionDisplayMode() {
        return dimensionDisplayMode;
    }

    public void setDimensionDisplayMode(DimensionDisplayMode dimensionDisplayMode) {
        this.dimensionDisplayMode = Objects.requireNonNullElse(dimensionDisplayMode, DimensionDisplayMode.OVERWORLD_NETHER_LINKED);
    }

    public boolean displayEnabled() {
        return displayEnabled;
    }

    public void setDisplayEnabled(boolean displayEnabled) {
        this.displayEnabled = displayEnabled;
    }

    public double labelScale() {
        return labelScale;
    }

    public void setLabelScale(double labelScale) {
        this.labelScale = normalizeLabelScale(labelScale);
    }

    /**
     * A non-finite or non-positive scale resets to 1.0 instead of being clamped. So NaN or -3
     * gives 1.0, while 0.2 clamps to 0.5 and 5.0 clamps to 2.0.
     */
    private static double normalizeLabelScale(double labelScale) {
        if (!Double.isFinite(labelScale) || labelScale <= 0.0D) {
            return DEFAULT_LABEL_SCALE;
        }
        return Math.max(MIN_LABEL_SCALE, Math.min(MAX_LABEL_SCALE, labelScale));
    }
}
