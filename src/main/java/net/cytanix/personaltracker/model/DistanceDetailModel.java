/*
 * Holds one trip segment of a distance report: its start and end times, distance, duration,
 * running total, start coordinates, place and vehicle. Every value is a String that is stored
 * exactly as given, so formatting and units belong to whoever fills it. Each field stays null
 * until its setter runs.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class DistanceDetailModel implements Serializable {
    /**
     * The start and end times are opaque text; nothing here orders them or checks that the end
     * comes after the start.
     */
    String StartDateTime;
    String EndDateTime;
    String DistanceTravelled;
    String Duration;
    /**
     * Kept apart from DistanceTravelled so a row can show both the segment's own length and the
     * total up to it without recomputing.
     */
    String CumulativeDistance;
    /**
     * The coordinates are strings here, unlike the doubles in RoutePlaybackLocations, so they must
     * be parsed before they can be used as map positions.
     */
    String StartLatitude;
    String StartLongitude;
    String StartLocation;
    String VehicleName;

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        StartDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    public String getDistanceTravelled() {
        return DistanceTravelled;
    }

    public void setDistanceTravelled(String distanceTravelled) {
        DistanceTravelled = distanceTravelled;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getCumulativeDistance() {
        return CumulativeDistance;
    }

    public void setCumulativeDistance(String cumulativeDistance) {
        CumulativeDistance = cumulativeDistance;
    }

    public String getStartLatitude() {
        return StartLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        StartLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return StartLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        StartLongitude = startLongitude;
    }

    public String getStartLocation() {
        return StartLocation;
    }

    public void setStartLocation(String startLocation) {
        StartLocation = startLocation;
    }
}
