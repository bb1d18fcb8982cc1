/*
 * Wraps the sign-in reply's "data" object as a DataAuth through Gson. The getter returns null when
 * the body carries no "data" key, so callers check it before use.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataAuth;

import java.io.Serializable;

/**
 * Response of the sign-in call.
 */
public class ResponAuth implements Serializable {
    private static final long serialVersionUID = 3052300788000325047L;

    @SerializedName("data")
    @Expose
    private DataAuth data;

    public DataAuth getData() {
        return data;
    }

    public void setData(DataAuth data) {
        this.data = data;
    }
}
