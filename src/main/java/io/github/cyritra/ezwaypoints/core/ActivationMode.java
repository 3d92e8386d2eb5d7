/*
 * Two activation modes; settings fall back to TOGGLE when given none.
 */
package io.github.cyritra.ezwaypoints.core;

public enum ActivationMode {
    TOGGLE,
    HOLD
}
