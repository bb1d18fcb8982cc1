/*
 * Part of the stand-in for Fotoapparat (no registry here serves it and the camera is a device): the
 * type of its resolution transformers. The app never names this type.
 */
package io.fotoapparat.result.transformer;

import android.util.Size;

public interface ResolutionTransformer {

    Size transform(Size resolution);
}
