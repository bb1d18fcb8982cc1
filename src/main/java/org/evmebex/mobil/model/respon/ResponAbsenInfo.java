/*
 * Wraps the reply's "data" object as a DataInfo, the only field Gson fills. When the body lacks a
 * "data" key the getter returns null, and callers must handle that before reading states.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataInfo;

import java.io.Serializable;

/**
 * Response with the button states and the info messages.
 */
public class ResponAbsenInfo implements Serializable {
    private static final long serialVersionUID = -9022796373018519420L;

    @SerializedName("data")
    @Expose
    private DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }
}
