/*
 * Holds one entry of a top-distance list: a distance string, a vehicle name and an int progress
 * value. The values are set only through the constructor and there are no setters, so an instance
 * never changes after it is built.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class TopTravelledModel implements Serializable {
  String Distance;
    String VehicleName;
    int progress;

    public TopTravelledModel(String distance, String vehicleName, int progress) {
        Distance = distance;
        VehicleName = vehicleName;
        this.progress = progress;
    }

    public String getDistance() {
        return Distance;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public int getProgress() {
        return progress;
    }
}
