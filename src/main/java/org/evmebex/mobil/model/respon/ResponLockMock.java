package org.evmebex.mobil.model.respon;

import java.io.Serializable;

/**
 * Response of the mock-location report. The app reads nothing from it.
 */
public class ResponLockMock implements Serializable {
    private static final long serialVersionUID = -1628680024061062390L;
}
