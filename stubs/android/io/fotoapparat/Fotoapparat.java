/*
 * Stand-in for Fotoapparat's camera controller: no registry here serves Fotoapparat and the camera is
 * a device. This one offers the lenses the package manager reports (FEATURE_CAMERA_FRONT,
 * FEATURE_CAMERA for the back lens) and a small fixed list of photo resolutions, and takes plain
 * frames.
 */
package io.fotoapparat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Size;

import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.selector.Selector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fotoapparat {

    /** The photo resolutions the stand-in device offers. */
    private static final List<Size> RESOLUTIONS = Arrays.asList(
            new Size(1920, 1080), new Size(1280, 960), new Size(640, 480));

    private final Context context;
    private Selector<Size> photoResolution;
    /** The lens in use, or null when the device has none the selector accepts. */
    private LensPosition lens;
    private boolean started;

    Fotoapparat(Context context, Selector<LensPosition> lensPosition, Selector<Size> photoResolution) {
        this.context = context;
        this.photoResolution = photoResolution;
        this.lens = lensPosition.select(availableLenses());
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder(context);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Takes a picture at the selected photo resolution. When the camera is not started, or the
     * device has no lens the selectors accepted, no picture is taken and null is delivered.
     */
    public PhotoResult takePicture() {
        Size resolution = started && lens != null ? photoResolution.select(RESOLUTIONS) : null;
        return new PhotoResult(resolution);
    }

    public boolean isAvailable(Selector<LensPosition> lensPosition) {
        return lensPosition.select(availableLenses()) != null;
    }

    /** Changes the lens and takes the photo resolution selector of the configuration. */
    public void switchTo(Selector<LensPosition> lensPosition, CameraConfiguration configuration) {
        lens = lensPosition.select(availableLenses());
        photoResolution = configuration.getPhotoResolution();
    }

    private List<LensPosition> availableLenses() {
        PackageManager packageManager = context.getPackageManager();
        List<LensPosition> lenses = new ArrayList<>();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            lenses.add(LensPosition.FRONT);
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            lenses.add(LensPosition.BACK);
        }
        return lenses;
    }
}
