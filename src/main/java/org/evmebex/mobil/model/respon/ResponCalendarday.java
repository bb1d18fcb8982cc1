/*
 * Wraps the reply's "data" object as a DataCalendars through Gson, with no other fields. A body
 * without a "data" key leaves the getter returning null, which callers must check first.
 */
package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.evmebex.mobil.model.entity.DataCalendars;

import java.io.Serializable;

/**
 * Response with the calendar days and their summaries.
 */
public class ResponCalendarday implements Serializable {
    private static final long serialVersionUID = 774678826663027296L;

    @SerializedName("data")
    @Expose
    private DataCalendars data;

    public DataCalendars getData() {
        return data;
    }

    public void setData(DataCalendars data) {
        this.data = data;
    }
}
