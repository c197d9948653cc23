/*
 * Holds one playback point as a latitude, a longitude and a location label. Both coordinates are
 * primitive doubles, so an unset point reads as 0.0, 0.0 rather than null.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class RoutePlaybackLocations implements Serializable
{
   double latii;
    double longi;
    String Location;

    public double getLatii() {
        return latii;
    }

    public void setLatii(double latii) {
        this.latii = latii;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
