/*
 * Carries the "calendars" and "summaries" JSON arrays as lists of Calendarday and
 * SummariesDayInfo, which Gson fills by serialized name. A missing key leaves its list null rather
 * than empty.
 */
package org.evmebex.mobil.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataCalendars implements Serializable {
    @SerializedName("calendars")
    @Expose
    private List<Calendarday> calendars = null;
    /**
     * Filled independently of calendars, so nothing here keeps the two lists the same length or
     * lines them up by index.
     */
    @SerializedName("summaries")
    @Expose
    private List<SummariesDayInfo> summaries = null;
    private static final long serialVersionUID = -3156185235600222131L;

    public List<Calendarday> getCalendars() {
        return calendars;
    }

    public void setCalendars(List<Calendarday> calendars) {
        this.calendars = calendars;
    }

    public List<SummariesDayInfo> getSummaries() {
        return summaries;
    }

    public void setSummaries(List<SummariesDayInfo> summaries) {
        this.summaries = summaries;
    }

}
