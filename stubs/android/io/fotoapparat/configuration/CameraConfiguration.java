/*
 * Stand-in for Fotoapparat's camera configuration: no registry here serves Fotoapparat and the camera
 * is a device.
 */
package io.fotoapparat.configuration;

import android.util.Size;

import io.fotoapparat.selector.Selector;

public class CameraConfiguration {

    private final Selector<Size> photoResolution;

    private CameraConfiguration(Selector<Size> photoResolution) {
        this.photoResolution = photoResolution;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Read by {@code Fotoapparat.switchTo}. */
    public Selector<Size> getPhotoResolution() {
        return photoResolution;
    }

    public static class Builder {

        private Selector<Size> photoResolution;

        private Builder() {
        }

        public Builder photoResolution(Selector<Size> selector) {
            photoResolution = selector;
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration(photoResolution);
        }
    }
}
