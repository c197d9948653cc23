/*
 * Holds one battery report row as four strings: a date, a tracker, a tracker id and a day count.
 * Nothing is parsed or checked, so each getter returns exactly what was set, or null.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class BatteryModel implements Serializable {

    String Datadate;
    String Tracker;
    String Trackerid;


    /**
     * Kept as text, not a number, so callers must parse it before doing any arithmetic.
     */
    String days;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDatadate() {
        return Datadate;
    }

    public void setDatadate(String datadate) {
        Datadate = datadate;
    }

    public String getTracker() {
        return Tracker;
    }

    public void setTracker(String tracker) {
        Tracker = tracker;
    }

    public String getTrackerid() {
        return Trackerid;
    }

    public void setTrackerid(String trackerid) {
        Trackerid = trackerid;
    }
}
