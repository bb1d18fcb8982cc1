/*
 * Wraps the reply's "data" object as a ServerTime through Gson, with no other fields. A body with
 * no "data" key leaves the getter returning null, which callers must check.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.ServerTime;

import java.io.Serializable;

/**
 * Response with the server clock.
 */
public class ResponServerTime implements Serializable {
    private static final long serialVersionUID = 5259434907509393874L;

    @SerializedName("data")
    @Expose
    private ServerTime data;

    public ServerTime getData() {
        return data;
    }

    public void setData(ServerTime data) {
        this.data = data;
    }
}
