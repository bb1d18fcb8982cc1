/*
 * Wraps the check-out reply's "data" object as a TapOut through Gson. A body without a "data" key
 * makes the getter return null, so callers must check it first.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.TapOut;

import java.io.Serializable;

/**
 * Response of a check-out.
 */
public class ResponTapOut implements Serializable {
    private static final long serialVersionUID = -3424337477830028396L;

    @SerializedName("data")
    @Expose
    private TapOut data;

    public TapOut getData() {
        return data;
    }

    public void setData(TapOut data) {
        this.data = data;
    }
}
