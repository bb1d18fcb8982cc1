package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson record of which check buttons are enabled. Either flag is null when its key is
 * missing, so unboxing it unchecked throws.
 */
public class ButtonStatus implements Serializable {
    private static final long serialVersionUID = 6733131366023003391L;

    @SerializedName("in")
    @Expose
    private Boolean in;
    @SerializedName("out")
    @Expose
    private Boolean out;

    public Boolean getIn() {
        return in;
    }

    public void setIn(Boolean in) {
        this.in = in;
    }

    public Boolean getOut() {
        return out;
    }

    public void setOut(Boolean out) {
        this.out = out;
    }
}
