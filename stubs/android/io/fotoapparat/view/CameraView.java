/*
 * Stand-in for Fotoapparat's camera view: no registry here serves Fotoapparat and the camera is a
 * device. It is a plain FrameLayout: the stand-in draws no preview.
 */
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout implements CameraRenderer {

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
