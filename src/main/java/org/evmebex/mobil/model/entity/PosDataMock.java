/*
 * Combines an "enable_mock" flag with a "data_mock" list of PostDataLog entries. PostDataLog is
 * the type AppUtils.listPackageMock builds for packages that request the mock location permission.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class PosDataMock implements Serializable{
    /**
     * Boxed Boolean that is null when the key is absent, so unboxing it directly would throw
     * NullPointerException.
     */
    @SerializedName("enable_mock")
    @Expose
    private Boolean enableMock;
    @SerializedName("data_mock")
    @Expose
    private List<PostDataLog> dataMock;

    public List<PostDataLog> getDataMock() {
        return dataMock;
    }

    public void setDataMock(List<PostDataLog> dataMock) {
        this.dataMock = dataMock;
    }

    public Boolean getEnableMock() {
        return enableMock;
    }

    public void setEnableMock(Boolean enableMock) {
        this.enableMock = enableMock;
    }
}
