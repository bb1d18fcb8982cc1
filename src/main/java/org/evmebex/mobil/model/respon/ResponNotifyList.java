/*
 * Holds the notification rows Gson reads from the reply's "data" array, one DataNotifyList per
 * element.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataNotifyList;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the notification list, null when "data" is absent.
 */
public class ResponNotifyList implements Serializable {
    private static final long serialVersionUID = -2593840482869305339L;

    /**
     * Starts as null rather than an empty list, so a missing key and an empty array "[]" stay
     * distinguishable: the latter gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<DataNotifyList> data = null;

    public List<DataNotifyList> getData() {
        return data;
    }

    public void setData(List<DataNotifyList> data) {
        this.data = data;
    }
}
