/*
 * Carries one tracker's live status as plain strings: name, type and type icon, a status with its
 * title, the last report time, the place with its latitude and longitude, battery, alert, plus an
 * identifier and a status filter. Every field starts as null, and each setter stores exactly what
 * it is given, with no parsing or checking. Implementing Serializable lets a whole instance be
 * written and read back with Java serialization.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class LiveStatusModel implements Serializable {
    /**
     * The fields have no access modifier, so classes in this package can read and write them
     * directly, not only through the accessors below.
     */
    String BBID;
    String TrackerName;
    String TrackerType;
    String TrackerTypeIcon;
    String StatusTitle;
    String Status;
    String Lastdate;
    String Location;
    /**
     * Coordinates stay text exactly as set, so turning them into numbers, and coping with empty or
     * malformed values, is left to whoever reads them.
     */
    String Latitude;
    String Longitude;
    String Batterystatus;
    String Alert;
    String StatusFilter;

    public void setBBID(String bbid) {
        BBID = bbid;
    }

    public String getTrackerName() {
        return TrackerName;
    }

    public void setTrackerName(String trackerName) {
        TrackerName = trackerName;
    }

    public String getTrackerType() {
        return TrackerType;
    }

    public void setTrackerType(String trackerType) {
        TrackerType = trackerType;
    }

    public String getTrackerTypeIcon() {
        return TrackerTypeIcon;
    }

    public void setTrackerTypeIcon(String trackerTypeIcon) {
        TrackerTypeIcon = trackerTypeIcon;
    }

    public String getStatusTitle() {
        return StatusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        StatusTitle = statusTitle;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLastdate() {
        return Lastdate;
    }

    public void setLastdate(String lastdate) {
        Lastdate = lastdate;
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

    public String getBatterystatus() {
        return Batterystatus;
    }

    public void setBatterystatus(String batterystatus) {
        Batterystatus = batterystatus;
    }

    public String getAlert() {
        return Alert;
    }

    public void setAlert(String alert) {
        Alert = alert;
    }

    public void setStatusFilter(String statusFilter) {
        StatusFilter = statusFilter;
    }
}
