/*
 * Stand-in for Fotoapparat's photo result: no registry here serves Fotoapparat and the camera is a
 * device.
 */
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import io.fotoapparat.result.transformer.ResolutionTransformer;

public class PhotoResult {

    /** The resolution the picture was taken at, or null when no picture was taken. */
    private final Size resolution;

    public PhotoResult(Size resolution) {
        this.resolution = resolution;
    }

    /**
     * Makes the picture: a plain grey frame at the transformed resolution, with no rotation. The
     * result is null when no picture was taken.
     */
    public PendingResult<BitmapPhoto> toBitmap(ResolutionTransformer transformer) {
        if (resolution == null) {
            return new PendingResult<>(null);
        }
        Size size = transformer.transform(resolution);
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return new PendingResult<>(new BitmapPhoto(bitmap, 0));
    }
}
