/*
 * Has the same keys and field types as EarlyAbsen and is filled by Gson the same way. A key
 * missing from the row leaves its field null.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the DataTopTen "latest" list. "in" is the check-in time as sent.
 */
public class LatestAbsen implements Serializable {
    private static final long serialVersionUID = 4590918294016240934L;

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A boxed Long read from a JSON number. It is null when the key is absent, so unboxing it
     * unchecked throws.
     */
    @SerializedName("nip")
    @Expose
    private Long nip;
    /**
     * Kept exactly as the server sends it.
     */
    @SerializedName("in")
    @Expose
    private String in;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getNip() {
        return nip;
    }

    public void setNip(Long nip) {
        this.nip = nip;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }
}
