/*
 * Gson fills the three string fields from the keys named in the annotations and leaves any missing
 * one null. HistoryAbsen has the same fields plus "tipe".
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the DataAbsen "in" list. The colour is a "#RRGGBB" string for Color.parseColor.
 */
public class InAbsen implements Serializable {
    private static final long serialVersionUID = -6921692654056874783L;

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    @SerializedName("colour")
    @Expose
    private String colour;
    /**
     * Kept as sent; nothing here parses the time.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("via")
    @Expose
    private String via;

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
}
