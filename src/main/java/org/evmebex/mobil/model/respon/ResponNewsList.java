/*
 * Wraps one page's "data" object as a DataNewsList through Gson, with no other fields. When the
 * body lacks a "data" key the getter returns null, and callers must check before reading it.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataNewsList;

import java.io.Serializable;

/**
 * Response with one page of news or information.
 */
public class ResponNewsList implements Serializable {
    private static final long serialVersionUID = -4843450691681147260L;

    @SerializedName("data")
    @Expose
    private DataNewsList data;

    public DataNewsList getData() {
        return data;
    }

    public void setData(DataNewsList data) {
        this.data = data;
    }
}
