/*
 * Gson-mapped holder that pairs the "in" and "out" JSON arrays as two lists and can be passed
 * whole because it is serializable. Each list stays null when its key is absent from the JSON, so
 * a caller must check before iterating.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataAbsen implements Serializable {
    private static final long serialVersionUID = -1158365093029271631L;

    @SerializedName("in")
    @Expose
    private List<InAbsen> in = null;
    @SerializedName("out")
    @Expose
    private List<OutAbsen> out = null;

    public List<InAbsen> getIn() {
        return in;
    }

    public void setIn(List<InAbsen> in) {
        this.in = in;
    }

    public List<OutAbsen> getOut() {
        return out;
    }

    public void setOut(List<OutAbsen> out) {
        this.out = out;
    }

}
