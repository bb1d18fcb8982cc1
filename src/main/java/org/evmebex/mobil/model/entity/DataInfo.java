/*
 * Groups one ButtonStatus object from the "button" key with the "info" array of InfoMessage
 * entries. Gson fills both by serialized name, and either one stays null when its key is missing.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataInfo implements Serializable{
    private static final long serialVersionUID = 9135226380781104624L;
    @SerializedName("button")
    @Expose
    private ButtonStatus button;
    /**
     * The explicit null only restates the default; Gson replaces it when "info" is present.
     */
    @SerializedName("info")
    @Expose
    private List<InfoMessage> info = null;

    public ButtonStatus getButton() {
        return button;
    }

    public void setButton(ButtonStatus button) {
        this.button = button;
    }

    public List<InfoMessage> getInfo() {
        return info;
    }

    public void setInfo(List<InfoMessage> info) {
        this.info = info;
    }
}
