package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the token refresh. Only the token of the DataAuth payload is sent, the
 * other fields stay null.
 */
public class ResponNewToken implements Serializable {
    private static final long serialVersionUID = 6488255561890694923L;

    @SerializedName("data")
    @Expose
    private DataAuth data;

    public DataAuth getData() {
        return data;
    }

    public void setData(DataAuth data) {
        this.data = data;
    }
}
