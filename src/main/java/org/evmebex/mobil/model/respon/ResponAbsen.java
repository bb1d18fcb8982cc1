/*
 * Wraps the reply's "data" object as a DataAbsen, the only field Gson fills here. The getter
 * returns null when the body has no "data" key, so callers must check before reading the lists.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataAbsen;

import java.io.Serializable;

/**
 * Response with the day's check-in and check-out lists.
 */
public class ResponAbsen implements Serializable {
    private static final long serialVersionUID = 4003377155545844410L;

    @SerializedName("data")
    @Expose
    private DataAbsen data;

    public DataAbsen getData() {
        return data;
    }

    public void setData(DataAbsen data) {
        this.data = data;
    }
}
