/*
 * Maps the signed-in user's JSON keys "nip", "name" and "check_location" to boxed fields through
 * Gson, with plain getters and setters and no other logic.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user, kept in the preferences as Gson. "check_location" is null when the key
 * is absent.
 */
public class User implements Serializable {
    private static final long serialVersionUID = -2391255910322615627L;

    /**
     * A Long because an 18-digit nip such as the tests' "198503122010011001" is far past the int
     * limit of 2147483647.
     */
    @SerializedName("nip")
    @Expose
    private Long nip;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed so that a missing key can be told from false; callers must null-check before unboxing.
     */
    @SerializedName("check_location")
    @Expose
    private Boolean checkLocation;

    public Long getNip() {
        return nip;
    }

    public void setNip(Long nip) {
        this.nip = nip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getCheckLocation() {
        return checkLocation;
    }

    public void setCheckLocation(Boolean checkLocation) {
        this.checkLocation = checkLocation;
    }
}
