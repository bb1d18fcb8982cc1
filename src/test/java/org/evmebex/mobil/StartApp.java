/*
 * Launches the app under Robolectric with native graphics against a local backend, idles the main
 * looper for a second, then draws the activity that launch returned into a bitmap and writes it as
 * a PNG. The backend is started before the launch and stopped in the finally block, so it stops
 * even when a step throws.
 */
package org.evmebex.mobil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.BackendServer;

/**
 * The app's start (README): the backend stand-in on 127.0.0.1, the launcher activity, past the
 * splash; prints the activity shown and writes its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = AppHost.startBackend();
        try {
            Activity shown = AppHost.launch(null);
            // Gives the launched activity 1000 ms of idle time before its window is read.
            AppHost.idleFor(1000);
            System.out.println("Showing: " + shown.getClass().getName());

            View screen = shown.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a width or height of zero would
            // make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
