/*
 * Wraps the reply's "data" object as a DataTopTen through Gson, with no other fields. The getter
 * returns null when the body has no "data" key, which callers must check.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataTopTen;

import java.io.Serializable;

/**
 * Response with the earliest and latest check-ins.
 */
public class ResponTopten implements Serializable {
    private static final long serialVersionUID = -602874923842806510L;

    @SerializedName("data")
    @Expose
    private DataTopTen data;

    public DataTopTen getData() {
        return data;
    }

    public void setData(DataTopTen data) {
        this.data = data;
    }
}
