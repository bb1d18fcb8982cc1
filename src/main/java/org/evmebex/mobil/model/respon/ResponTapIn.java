/*
 * Wraps the check-in reply's "data" object as a TapIn through Gson. The getter returns null when
 * the body carries no "data" key, so callers check before use.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.TapIn;

import java.io.Serializable;

/**
 * Response of a check-in.
 */
public class ResponTapIn implements Serializable {
    private static final long serialVersionUID = 2188789885928574666L;

    @SerializedName("data")
    @Expose
    private TapIn data;

    public TapIn getData() {
        return data;
    }

    public void setData(TapIn data) {
        this.data = data;
    }
}
