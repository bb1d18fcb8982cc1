/*
 * Pairs a numeric "nip" with a "log_serialize" string and a "created" value, all mapped by Gson
 * from those JSON keys. nip is a boxed Long, so it is null when the key is missing.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogMock implements Serializable{
    private static final long serialVersionUID = 5312883372956790363L;
    @SerializedName("nip")
    @Expose
    private Long nip;
    @SerializedName("log_serialize")
    @Expose
    private String logSerialize;

    public Long getNip() {
        return nip;
    }

    public void setNip(Long nip) {
        this.nip = nip;
    }

    public String getLogSerialize() {
        return logSerialize;
    }

    public void setLogSerialize(String logSerialize) {
        this.logSerialize = logSerialize;
    }

    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives, for example a String, a Double
     * for a number, or a map for an object; check the runtime type before using it.
     */
    @SerializedName("created")
    @Expose
    private Object created;

    public Object getCreated() {
        return created;
    }

    public void setCreated(Object created) {
        this.created = created;
    }

}
