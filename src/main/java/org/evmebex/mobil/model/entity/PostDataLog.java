/*
 * Describes one installed package by its name and a "tipe_package" label, serialized by Gson under
 * the snake_case keys. AppUtils.listPackageMock fills both fields and picks the label from three
 * fixed strings according to the package's system flags.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostDataLog implements Serializable{
    private static final long serialVersionUID = 5312992332996790363L;
    @SerializedName("tipe_package")
    @Expose
    private String tipePackage;
    @SerializedName("package_name")
    @Expose
    private String packageName;

    public String getTipePackage() {
        return tipePackage;
    }

    public void setTipePackage(String tipePackage) {
        this.tipePackage = tipePackage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
