/*
 * Holds one vehicle's distance report: a name, a total, a detail status and a JSON array of detail
 * entries. It also carries a flag that says whether the detail is currently shown.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

import org.json.JSONArray;

public class DistanceReportModel implements Serializable {

    String VehicleName;
    String TotalDistance;
    String detailstatus;
    /**
     * The raw org.json array is kept as it arrived; no entries are converted into
     * DistanceDetailModel objects here.
     */
    JSONArray detail;
    /**
     * Starts true, so a new report counts as showing its detail until setShowdetail(false) is
     * called.
     */
    boolean showdetail=true;

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        TotalDistance = totalDistance;
    }

    public String getDetailstatus() {
        return detailstatus;
    }

    public void setDetailstatus(String detailstatus) {
        this.detailstatus = detailstatus;
    }

    public boolean isShowdetail() {
        return showdetail;
    }

    public void setShowdetail(boolean showdetail) {
        this.showdetail = showdetail;
    }

    public JSONArray getDetail() {
        return detail;
    }

    public void setDetail(JSONArray detail) {
        this.detail = detail;
    }
}
