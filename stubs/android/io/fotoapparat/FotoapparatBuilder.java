/*
 * Stand-in for Fotoapparat's builder: no registry here serves Fotoapparat and the camera is a device.
 */
package io.fotoapparat;

import android.content.Context;
import android.util.Size;

import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.selector.Selector;
import io.fotoapparat.view.CameraRenderer;

public class FotoapparatBuilder {

    private final Context context;
    private Selector<Size> photoResolution;
    private Selector<LensPosition> lensPosition;

    FotoapparatBuilder(Context context) {
        this.context = context;
    }

    /** The stand-in draws no preview, so the renderer is not used. */
    public FotoapparatBuilder into(CameraRenderer renderer) {
        return this;
    }

    /** The stand-in draws no preview, so there is nothing to scale. */
    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        return this;
    }

    public FotoapparatBuilder photoResolution(Selector<Size> selector) {
        photoResolution = selector;
        return this;
    }

    public FotoapparatBuilder lensPosition(Selector<LensPosition> selector) {
        lensPosition = selector;
        return this;
    }

    public Fotoapparat build() {
        return new Fotoapparat(context, lensPosition, photoResolution);
    }
}
