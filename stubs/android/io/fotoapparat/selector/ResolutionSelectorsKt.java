/*
 * Stand-in for Fotoapparat's resolution selectors: no registry here serves Fotoapparat and the camera
 * is a device.
 */
package io.fotoapparat.selector;

import android.util.Size;

public class ResolutionSelectorsKt {

    /** Selects the resolution with the most pixels. */
    public static Selector<Size> highestResolution() {
        return available -> {
            Size highest = null;
            for (Size size : available) {
                if (highest == null || area(size) > area(highest)) {
                    highest = size;
                }
            }
            return highest;
        };
    }

    private static long area(Size size) {
        return (long) size.getWidth() * size.getHeight();
    }
}
