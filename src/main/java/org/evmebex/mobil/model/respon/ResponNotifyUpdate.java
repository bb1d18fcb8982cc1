package org.evmebex.mobil.model.respon;

import java.io.Serializable;

/**
 * Response of marking a notification read. The app reads nothing from it.
 */
public class ResponNotifyUpdate implements Serializable {
    private static final long serialVersionUID = -6307956687872664034L;
}
