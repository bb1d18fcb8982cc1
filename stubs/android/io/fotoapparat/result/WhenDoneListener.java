/*
 * Stand-in for Fotoapparat's result listener: no registry here serves Fotoapparat and the camera is a
 * device.
 */
package io.fotoapparat.result;

import android.support.annotation.Nullable;

public interface WhenDoneListener<T> {

    void whenDone(@Nullable T it);
}
