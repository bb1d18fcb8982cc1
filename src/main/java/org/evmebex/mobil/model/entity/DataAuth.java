package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson payload of a successful sign-in: the bearer token plus the user, the work location
 * and the server time that the app keeps in its preferences.
 */
public class DataAuth implements Serializable {
    private static final long serialVersionUID = 3283504794315334565L;

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("work_location")
    @Expose
    private WorkLocation workLocation;
    @SerializedName("time")
    @Expose
    private ServerTime time;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public WorkLocation getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(WorkLocation workLocation) {
        this.workLocation = workLocation;
    }

    public ServerTime getTime() {
        return time;
    }

    public void setTime(ServerTime time) {
        this.time = time;
    }
}
