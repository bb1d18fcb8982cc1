/*
 * Gson fills the four string fields from the keys named in the annotations, and each stays null
 * when its key is missing. The time and via values are kept as sent.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One attendance history row: InAbsen plus a "tipe" label. The colour is a "#RRGGBB"
 * string for Color.parseColor.
 */
public class HistoryAbsen implements Serializable {
    private static final long serialVersionUID = 1876632572181650306L;

    /**
     * Color.parseColor throws IllegalArgumentException on a string that is not in a form it
     * accepts.
     */
    @SerializedName("colour")
    @Expose
    private String colour;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("via")
    @Expose
    private String via;
    /**
     * The one key this row has beyond InAbsen, also read as a plain string.
     */
    @SerializedName("tipe")
    @Expose
    private String tipe;

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }
}
