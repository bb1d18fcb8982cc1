/*
 * Models one tap-out record. It holds an id, the nip, created, out and in values, a "use" value
 * and a "total_time" string, all filled by Gson from matching JSON keys. in is carried next to
 * out, but no duration is computed here; total_time is taken as sent.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TapOut implements Serializable {
    private static final long serialVersionUID = 1092103013585822033L;

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("nip")
    @Expose
    private Long nip;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("out")
    @Expose
    private String out;
    @SerializedName("use")
    @Expose
    private String use;
    /**
     * The field and its accessors keep the snake_case form of the JSON key, so other code calls
     * getTotal_time and setTotal_time; renaming them means updating those callers too.
     */
    @SerializedName("total_time")
    @Expose
    private String total_time;
    @SerializedName("in")
    @Expose
    private String in;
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

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

}
