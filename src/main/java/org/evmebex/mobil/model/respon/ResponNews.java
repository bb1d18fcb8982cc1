/*
 * Wraps one item's "data" object as a DataNews through Gson and nothing else. The getter yields
 * null when the reply has no "data" key, so callers check before reading it.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataNews;

import java.io.Serializable;

/**
 * Response with one news or information item.
 */
public class ResponNews implements Serializable {
    private static final long serialVersionUID = -7784265853106150709L;

    @SerializedName("data")
    @Expose
    private DataNews data;

    public DataNews getData() {
        return data;
    }

    public void setData(DataNews data) {
        this.data = data;
    }
}
