/*
 * Records one stop of a tracker: when it started and ended, how long it lasted, and where, as a
 * place plus latitude and longitude. Every value is a string kept exactly as set, so the duration
 * is not worked out from the two dates here and nothing checks that they agree; each field is null
 * until its setter runs.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class StoppageDetailModel implements Serializable {
    String StartDate;
    String StopDate;
    String Duration;
    String Location;
    String Latitude;
    String Longitude;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getStopDate() {
        return StopDate;
    }

    public void setStopDate(String stopDate) {
        StopDate = stopDate;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
