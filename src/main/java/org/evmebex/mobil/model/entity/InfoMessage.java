/*
 * Wraps the single string Gson reads from the "info" key, which is null when the key is missing.
 * The setter is the only other way to change it.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of the DataInfo "info" list.
 */
public class InfoMessage implements Serializable {
    private static final long serialVersionUID = -3692030070762553288L;

    @SerializedName("info")
    @Expose
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
