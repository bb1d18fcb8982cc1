/*
 * Stand-in for Fotoapparat's lens position selectors: no registry here serves Fotoapparat and the
 * camera is a device.
 */
package io.fotoapparat.selector;

import io.fotoapparat.parameter.LensPosition;

public class LensPositionSelectorsKt {

    public static Selector<LensPosition> front() {
        return only(LensPosition.FRONT);
    }

    public static Selector<LensPosition> back() {
        return only(LensPosition.BACK);
    }

    private static Selector<LensPosition> only(LensPosition lens) {
        return available -> available.contains(lens) ? lens : null;
    }
}
