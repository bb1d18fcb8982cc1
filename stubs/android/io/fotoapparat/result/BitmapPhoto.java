/*
 * Stand-in for Fotoapparat's bitmap photo: no registry here serves Fotoapparat and the camera is a
 * device.
 */
package io.fotoapparat.result;

import android.graphics.Bitmap;

public class BitmapPhoto {

    public final Bitmap bitmap;
    /** How far the picture is turned from upright, in degrees. */
    public final int rotationDegrees;

    BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }
}
