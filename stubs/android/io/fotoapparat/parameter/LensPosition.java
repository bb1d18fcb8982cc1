/*
 * Part of the stand-in for Fotoapparat (no registry here serves it and the camera is a device): the
 * lenses a device may have. The app never names this type; it only passes the selectors around.
 */
package io.fotoapparat.parameter;

public enum LensPosition {
    FRONT,
    BACK
}
