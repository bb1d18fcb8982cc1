package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of the "calendars" list of DataCalendars. The date is a "yyyy-MM-dd" string and
 * the flags are strings ("t" when set), as in SummariesDayInfo.
 */
public class Calendarday implements Serializable {
    private static final long serialVersionUID = -8907186339906318643L;

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("holiday_flag")
    @Expose
    private String holidayFlag;
    @SerializedName("perdin_flag")
    @Expose
    private String perdinFlag;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHolidayFlag() {
        return holidayFlag;
    }

    public void setHolidayFlag(String holidayFlag) {
        this.holidayFlag = holidayFlag;
    }

    public String getPerdinFlag() {
        return perdinFlag;
    }

    public void setPerdinFlag(String perdinFlag) {
        this.perdinFlag = perdinFlag;
    }
}
