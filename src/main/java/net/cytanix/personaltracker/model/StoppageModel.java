/*
 * Holds one vehicle's stoppage report: the vehicle name, a stop count and a total stop time as
 * strings, plus the raw JSON array of detail entries. It also carries a flag for whether that
 * detail is shown.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

import org.json.JSONArray;

public class StoppageModel implements Serializable {

    String VehicleName;
    /**
     * Both the count and the total time are text, so they need parsing before any sum or
     * comparison.
     */
    String StoppageCount;
    String TotalStoppageTime;
    /**
     * Defaults to true, so detail counts as shown until setShowDetial(false) is called.
     */
    boolean showDetial=true;
    /**
     * Kept as the raw org.json array, with no conversion into model objects.
     */
    JSONArray detail;

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getStoppageCount() {
        return StoppageCount;
    }

    public void setStoppageCount(String stoppageCount) {
        StoppageCount = stoppageCount;
    }

    public String getTotalStoppageTime() {
        return TotalStoppageTime;
    }

    public void setTotalStoppageTime(String totalStoppageTime) {
        TotalStoppageTime = totalStoppageTime;
    }

    public boolean isShowDetial() {
        return showDetial;
    }

    public void setShowDetial(boolean showDetial) {
        this.showDetial = showDetial;
    }

    public JSONArray getDetail() {
        return detail;
    }

    public void setDetail(JSONArray detail) {
        this.detail = detail;
    }
}
