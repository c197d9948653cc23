/*
 * Describes one map marker as strings: latitude in lati, longitude in longi, a place, an icon URL,
 * a display name and a type. Each setter stores its argument unchanged and each getter returns it,
 * null until set, so the coordinates stay text for the reader to parse.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class MarkerModel implements Serializable {
    String lati;
    String longi;
    String location;
    String iconURL;
    String name;
    String type;

    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
