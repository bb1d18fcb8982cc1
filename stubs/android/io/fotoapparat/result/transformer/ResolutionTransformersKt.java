/*
 * Stand-in for Fotoapparat's resolution transformers: no registry here serves Fotoapparat and the
 * camera is a device.
 */
package io.fotoapparat.result.transformer;

import android.util.Size;

public class ResolutionTransformersKt {

    /** Multiplies both sides by the factor, so 0.5f turns 1280x960 into 640x480. */
    public static ResolutionTransformer scaled(float factor) {
        return resolution -> new Size(
                Math.round(resolution.getWidth() * factor),
                Math.round(resolution.getHeight() * factor));
    }
}
