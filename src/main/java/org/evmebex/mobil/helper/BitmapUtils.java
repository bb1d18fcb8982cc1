package org.evmebex.mobil.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * Bitmap steps of the photo check-in: turning the photo upright and stamping the info panel on it.
 */
public class BitmapUtils {

    public static Bitmap bitmapRotate(Bitmap src, int degrees, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    /**
     * Draws the view, as it is laid out now, into a bitmap of its size.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The source with the watermark over its lower part, the watermark scaled to the source's
     * width times ratio.
     */
    public static Bitmap addWatermarkBaseWith(Bitmap source, Bitmap watermark, float ratio) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        int width = Math.round(source.getWidth() * ratio);
        int height = Math.max(1, Math.round((float) watermark.getHeight() * width / watermark.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(watermark, width, height, true);
        new Canvas(result).drawBitmap(scaled, 0, source.getHeight() - height, null);
        return result;
    }
}
