package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The office location, kept in the preferences as Gson. The radius is in metres.
 */
public class WorkLocation implements Serializable {
    private static final long serialVersionUID = 631200871636111610L;

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("lat")
    @Expose
    private Double lat;
    /**
     * The JSON key "long" is a Java keyword, so the field is named lng; the accessors keep the
     * key's name (getLong, setLong).
     */
    @SerializedName("long")
    @Expose
    private Double lng;
    @SerializedName("radius")
    @Expose
    private Integer radius;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLong() {
        return lng;
    }

    public void setLong(Double lng) {
        this.lng = lng;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }
}
