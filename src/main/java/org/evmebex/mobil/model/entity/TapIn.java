/*
 * Models one tap-in record as Gson maps it. It holds an id, the numeric nip, the created and in
 * values as raw strings, a "use" value, an "is_late" flag and a note. Nothing here parses the
 * strings or checks that the fields agree with one another.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TapIn implements Serializable {
    private static final long serialVersionUID = -8337258729419898698L;

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("nip")
    @Expose
    private Long nip;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("in")
    @Expose
    private String in;
    @SerializedName("use")
    @Expose
    private String use;
    /**
     * Mapped from "is_late" even though the Java name differs. Renaming the field is therefore
     * harmless, but changing the annotation value would stop the flag from being read.
     */
    @SerializedName("is_late")
    @Expose
    private Boolean islate;

    @SerializedName("note")
    @Expose
    private String note;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getNip() {
        return nip;
    }

    public void setNip(Long nip) {
        this.nip = nip;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public Boolean getIslate() {
        return islate;
    }

    public void setIslate(Boolean islate) {
        this.islate = islate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
