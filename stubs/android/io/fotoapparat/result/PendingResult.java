/*
 * Stand-in for Fotoapparat's pending result: no registry here serves Fotoapparat and the camera is a
 * device.
 */
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<T> {

    private final T result;

    PendingResult(T result) {
        this.result = result;
    }

    /** Hands the result (null when there is none) to the listener on the main thread. */
    public void whenDone(WhenDoneListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.whenDone(result));
    }
}
