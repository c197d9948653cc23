/*
 * Holds a summary report for one tracker: its name, a raw JSON array of detail rows and a flag for
 * whether that detail is shown. The flag starts true and the other two fields start null.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

import org.json.JSONArray;

public class SummeryReportModel implements Serializable {

    boolean showdetail=true;
    JSONArray detail;


    String trackerName;

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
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
