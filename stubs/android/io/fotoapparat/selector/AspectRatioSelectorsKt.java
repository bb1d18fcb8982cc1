/*
 * Stand-in for Fotoapparat's aspect ratio selectors: no registry here serves Fotoapparat and the
 * camera is a device.
 */
package io.fotoapparat.selector;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public class AspectRatioSelectorsKt {

    /** Passes only the 4:3 resolutions (either orientation) on to the given selector. */
    public static Selector<Size> standardRatio(Selector<Size> selector) {
        return available -> {
            List<Size> standard = new ArrayList<>();
            for (Size size : available) {
                int longSide = Math.max(size.getWidth(), size.getHeight());
                int shortSide = Math.min(size.getWidth(), size.getHeight());
                if (longSide * 3 == shortSide * 4) {
                    standard.add(size);
                }
            }
            return selector.select(standard);
        };
    }
}
