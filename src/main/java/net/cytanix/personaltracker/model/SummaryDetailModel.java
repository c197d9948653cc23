/*
 * Holds one summary entry as four strings, a date, a battery level, a location and a status, each
 * stored as its setter gives it and null until then; being Serializable, a whole entry can be
 * written with Java serialization.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class SummaryDetailModel implements Serializable {
    String date;
    String batterylevel;
    String location;
    String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBatterylevel() {
        return batterylevel;
    }

    public void setBatterylevel(String batterylevel) {
        this.batterylevel = batterylevel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
