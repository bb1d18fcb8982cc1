package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server clock as a string in the form yyyy-MM-dd'T'HH:mm:ssZ, parsed by the caller.
 */
public class ServerTime implements Serializable {
    private static final long serialVersionUID = 3889521338961411446L;

    @SerializedName("datetime")
    @Expose
    private String datetime;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
