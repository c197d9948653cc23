/*
 * Shows the stops behind one stoppage report row. It parses a JSON array passed as the
 * "detailData" intent extra into StoppageDetailModel rows, shows them in a RecyclerView, and wires
 * navigation views to other screens.
 */
package net.cytanix.personaltracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.adapter.StoppageDetailAdapter;
import net.cytanix.personaltracker.model.StoppageDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoppageDetail extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_arrow,  ivCharging;
    private TextView tv_title;
    private LinearLayout ll_map, llLivestatus, llSummary, ll_Reports;
    private RecyclerView rvDetail;


    /**
     * Raw JSON array text from the launching intent, read in onCreate and parsed once in
     * initViews.
     */
    String detail;
    StoppageDetailAdapter adapter;

    ArrayList<StoppageDetailModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stoppage_detail);
        // Must be read before initViews, which parses it.
        detail = getIntent().getStringExtra("detailData");

        initViews();
    }

    private void initViews() {

        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.VISIBLE);
        tv_title = findViewById(R.id.tv_title);
        ivCharging = findViewById(R.id.ivCharging);
        llLivestatus = findViewById(R.id.llLivestatus);
        ll_map = findViewById(R.id.ll_map);
        ll_Reports = findViewById(R.id.ll_Reports);
        llSummary = findViewById(R.id.llSummary);
        rvDetail = findViewById(R.id.rvDetail);

        Log.e("detailArray", detail);

        // Parsing and adapter setup share one try, so an element with a missing field stops the
        // loop before the adapter is attached and no rows are shown.
        try {
            JSONArray jsonArray = new JSONArray(detail);

            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                StoppageDetailModel model = new StoppageDetailModel();
                model.setStartDate(object.getString("StartDate"));
                model.setStopDate(object.getString("StopDate"));
                model.setDuration(object.getString("Duration"));
                // Html.fromHtml turns markup and entities in the stop location into plain text,
                // and String.valueOf stores the result as a String.
                model.setLocation(String.valueOf(Html.fromHtml(object.getString("StopLocation"))));
                // Coordinates are stored as strings, exactly as they came from the JSON.
                model.setLatitude(object.getString("StopLatitude"));
                model.setLongitude(object.getString("StopLongitude"));

                list.add(model);
            }

            rvDetail.setLayoutManager(new LinearLayoutManager(this));
            adapter = new StoppageDetailAdapter(this, list);
            rvDetail.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Listeners are attached after the try, so navigation still works when parsing fails.
        iv_arrow.setOnClickListener(this);
        ivCharging.setOnClickListener(this);
        llLivestatus.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        llSummary.setOnClickListener(this);

        tv_title.setText("Stoppage Detail");
    }

    @Override
    public void onClick(View v) {
        // Each navigation view starts a new instance of its screen; Reports opens fresh, with
        // today's range.
        switch (v.getId()) {
            case R.id.llSummary:
                startActivity(new Intent(this, Summery.class));
                break;
            case R.id.ll_map:
                startActivity(new Intent(this, MapLocation.class));
                break;
            case R.id.llLivestatus:
                startActivity(new Intent(this, LiveStatus.class));
                break;
            case R.id.ll_Reports:
                startActivity(new Intent(this, Reports.class));
                break;
            // The back arrow finishes this screen, returning to the previous one.
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ivCharging:
                startActivity(new Intent(this, BatteryStatus.class));
                break;


        }
    }
}
