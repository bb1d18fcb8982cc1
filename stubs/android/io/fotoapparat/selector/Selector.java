/*
 * Part of the stand-in for Fotoapparat (no registry here serves it and the camera is a device): the
 * type of its resolution and lens selectors. The app never names this type.
 */
package io.fotoapparat.selector;

import java.util.List;

public interface Selector<T> {

    /** Picks one of the values the device offers, or returns null when none fits. */
    T select(List<T> available);
}
