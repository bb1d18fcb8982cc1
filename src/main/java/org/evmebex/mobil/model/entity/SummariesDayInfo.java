/*
 * Holds one day's summary from the "summaries" array of DataCalendars: an event text plus
 * "holiday_flag" and "perdin_flag" values. The flags are kept as strings exactly as the JSON sends
 * them, so turning them into true or false is left to the consuming code.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SummariesDayInfo implements Serializable {
    private static final long serialVersionUID = 582293762117461847L;
    @SerializedName("event")
    @Expose
    private String event;
    @SerializedName("holiday_flag")
    @Expose
    private String holidayFlag;
    @SerializedName("perdin_flag")
    @Expose
    private String perdinFlag;

    public String getPerdinFlag() {
        return perdinFlag;
    }

    public void setPerdinFlag(String perdinFlag) {
        this.perdinFlag = perdinFlag;
    }

    public String getHolidayFlag() {
        return holidayFlag;
    }

    public void setHolidayFlag(String holidayFlag) {
        this.holidayFlag = holidayFlag;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

}
