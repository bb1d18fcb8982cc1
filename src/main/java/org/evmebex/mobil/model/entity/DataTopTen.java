/*
 * Carries two lists read from the "earliest" and "latest" JSON arrays, as EarlyAbsen and
 * LatestAbsen entries filled by Gson. The class imposes no size limit or ordering, so any ranking
 * is exactly as the JSON delivers it.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataTopTen implements Serializable {
    private static final long serialVersionUID = 7566275465565460166L;
    @SerializedName("earliest")
    @Expose
    private List<EarlyAbsen> earliest = null;
    @SerializedName("latest")
    @Expose
    private List<LatestAbsen> latest = null;

    public List<EarlyAbsen> getEarliest() {
        return earliest;
    }

    public void setEarliest(List<EarlyAbsen> earliest) {
        this.earliest = earliest;
    }

    public List<LatestAbsen> getLatest() {
        return latest;
    }

    public void setLatest(List<LatestAbsen> latest) {
        this.latest = latest;
    }

}
