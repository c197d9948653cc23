/*
 * Shows a battery status list for the customer's trackers. Creating the activity binds its views,
 * wires the navigation bar and sends one report request. The reply is parsed into BatteryModel
 * rows and shown in a RecyclerView. The request goes out only when Constant reports a connection,
 * and its reply comes back through onServiceResponse under Constant.REQ_BATTERY_STATUS; the other
 * navigation taps just open other activities.
 */
package net.cytanix.personaltracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import net.cytanix.personaltracker.adapter.BatteryStatusAdapter;
import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.model.BatteryModel;
import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class BatteryStatus extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {
    private LinearLayout llLivestatus;
    private LinearLayout ll_RoutePlayback;
    private LinearLayout llSummary;
    private LinearLayout ll_Reports;
    private LinearLayout ll_map;
    private ImageView ivHome;
    private RecyclerView rvBattery;
    /**
     * Rows parsed from every reply; it is never cleared, so each reply appends to what earlier
     * ones added.
     */
    ArrayList<BatteryModel> list = new ArrayList<>();
    BatteryStatusAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_status);
        initViews();
    }

    private void initViews() {
        rvBattery = findViewById(R.id.rvBattery);
        llLivestatus = findViewById(R.id.llLivestatus);
        ll_RoutePlayback = findViewById(R.id.ll_RoutePlayback);
        llSummary = findViewById(R.id.llSummary);
        ll_Reports = findViewById(R.id.ll_Reports);
        ll_map = findViewById(R.id.ll_map);
        ivHome = findViewById(R.id.ivHome);
        llLivestatus.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        llSummary.setOnClickListener(this);
        ll_RoutePlayback.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        // Called last, after rvBattery is bound, since the reply handler sets its adapter.
        batteryService();
    }

    private void batteryService() {
        // Without a connection only an alert is shown and no request is made, so the list stays
        // empty.
        if (Constant.isConnectingToInternet(BatteryStatus.this)){
            // The customer id comes from the stored "custId" preference; the other query values
            // are fixed, with paging start 1 and length 20, and bbid and the search text left
            // empty.
            new Retrofit2(BatteryStatus.this, BatteryStatus.this, Constant.REQ_BATTERY_STATUS, "TrackerReport/GetTrackerChargingReport?CustId="+PreferenceFile.getInstance().getPreferenceData(BatteryStatus.this, "custId") +"&bbid=&sEcho=1&iDisplayStart=1&iDisplayLength=20&sSearch=&iSortCol_0=1&sSortDir_0=").callService(true);
        }else {
            Constant.alertDialog(BatteryStatus.this, "Internet connection not available.");
        }
    }

    @Override
    public void onClick(View v) {
        // Each navigation item starts its activity without finishing this one, so this screen
        // stays on the back stack.
        switch (v.getId()){
            case R.id.llLivestatus:
                startActivity(new Intent(BatteryStatus.this, LiveStatus.class));
                break;
            case R.id.llSummary:
                startActivity(new Intent(BatteryStatus.this, Summery.class));
                break;
            case R.id.ll_Reports:
                startActivity(new Intent(BatteryStatus.this, Reports.class));
                break;
            case R.id.ivHome:
                startActivity(new Intent(BatteryStatus.this, Dashboard.class));
                break;
            case R.id.ll_RoutePlayback:
                startActivity(new Intent(BatteryStatus.this, RoutePlayback.class));
                break;
            case R.id.ll_map:
                startActivity(new Intent(BatteryStatus.this, MapLocation.class));
                break;
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        // Replies with other request codes, and unsuccessful replies, are ignored.
        if (requestCode == Constant.REQ_BATTERY_STATUS){
            try {
                if (response.isSuccessful()){
                    // An OkHttp body can be read only once; a read failure lands in the
                    // IOException catch.
                    JSONObject obj = new JSONObject(response.body().string());
                    JSONArray jsonarray = obj.getJSONArray("aaData");
                    // Each element must have Datadate, days, Tracker and Trackerid. A missing key
                    // throws JSONException, which skips the rest of the loop and the adapter setup
                    // below, leaving rows already added in list but not shown.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject tempObj = jsonarray.getJSONObject(i);
                        BatteryModel model = new BatteryModel();
                        model.setDatadate(tempObj.getString("Datadate"));
                        model.setDays(tempObj.getString("days"));
                        model.setTracker(tempObj.getString("Tracker"));
                        model.setTrackerid(tempObj.getString("Trackerid"));
                        list.add(model);
                    }
                    // A new adapter and layout manager are attached on each reply, over the whole
                    // accumulated list.
                    adapter = new BatteryStatusAdapter(BatteryStatus.this, list);
                    rvBattery.setLayoutManager(new LinearLayoutManager(BatteryStatus.this));
                    rvBattery.setAdapter(adapter);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
