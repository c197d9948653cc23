/*
 * Shows a list of distance rows that the calling screen passes as JSON text in the "detailData"
 * intent extra. onCreate reads that text before initViews runs. initViews looks up the views,
 * parses the array into DistanceDetailModel rows and binds them to a RecyclerView through
 * DistanceDetailAdapter. The activity is also the click listener for the header arrow and the
 * navigation views: onClick sends each view id to another screen, or closes this one for the
 * arrow.
 */
package net.cytanix.personaltracker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cytanix.personaltracker.adapter.DistanceDetailAdapter;
import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.model.DistanceDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistanceDetail extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rows are appended here while parsing, and the adapter is given this same list instance.
     */
    ArrayList<DistanceDetailModel> list = new ArrayList<>();
    String detail;
    DistanceDetailAdapter adapter;
    private LinearLayout llSummary, ll_Reports, ll_map, llLivestatus;
    private ImageView ivCharging;
    private TextView tv_title;
    private RecyclerView rvDetail;
    private ImageView iv_arrow;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_detail);
        // Must be read before initViews, because that method parses it. It is null if the extra
        // was not put on the intent.
        detail = getIntent().getStringExtra("detailData");
        initViews();
        // Set only after initViews, because iv_arrow is looked up there.
        iv_arrow.setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        llSummary = findViewById(R.id.llSummary);
        ll_Reports = findViewById(R.id.ll_Reports);
        ll_map = findViewById(R.id.ll_map);
        llLivestatus = findViewById(R.id.llLivestatus);
        tv_title = findViewById(R.id.tv_title);
        ivCharging = findViewById(R.id.ivCharging);
        iv_arrow = findViewById(R.id.iv_arrow);

        tv_title.setText("Distance Detail");
        iv_arrow.setVisibility(View.VISIBLE);
        rvDetail = findViewById(R.id.rvDetail);

        // Parsing and adapter setup share one try block. If a row fails, the rows parsed before it
        // stay in list but no adapter is attached, so the RecyclerView shows nothing.
        try {
            JSONArray jsonArray = new JSONArray(detail);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every key read below is required. getString throws JSONException when a key is
                // missing, which ends the whole parse, and it turns non-string values such as
                // numbers into text.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DistanceDetailModel detailModel = new DistanceDetailModel();
                detailModel.setVehicleName(jsonObject.getString("VehicleName"));
                detailModel.setStartDateTime(jsonObject.getString("StartDateTime"));
                detailModel.setEndDateTime(jsonObject.getString("EndDateTime"));
                detailModel.setDistanceTravelled(jsonObject.getString("DistanceTravelled"));
                detailModel.setDuration(jsonObject.getString("Duration"));
                detailModel.setCumulativeDistance(jsonObject.getString("CumulativeDistance"));
                // The start location may hold HTML markup. fromHtml renders it and String.valueOf
                // keeps only the text, so "<b>Main St</b>" is stored as "Main St".
                CharSequence startLocation =
                        Html.fromHtml(jsonObject.getString("StartLocation"));
                detailModel.setStartLocation(String.valueOf(startLocation));
                detailModel.setStartLatitude(jsonObject.getString("StartLatitude"));
                detailModel.setStartLongitude(jsonObject.getString("StartLongitude"));
                list.add(detailModel);
            }
            adapter = new DistanceDetailAdapter(DistanceDetail.this, list);
            rvDetail.setLayoutManager(new LinearLayoutManager(this));
            rvDetail.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ivCharging.setOnClickListener(this);
        llLivestatus.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        llSummary.setOnClickListener(this);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each case opens a new screen on top of this one, except the arrow, which finishes this
        // activity to go back.
        switch (v.getId()) {

            case R.id.ivCharging:
                startActivity(new Intent(DistanceDetail.this, BatteryStatus.class));
                break;

            case R.id.llLivestatus:
                startActivity(new Intent(DistanceDetail.this, LiveStatus.class));
                break;

            case R.id.ll_map:
                startActivity(new Intent(DistanceDetail.this, MapLocation.class));
                break;

            case R.id.ll_Reports:
                startActivity(new Intent(DistanceDetail.this, Reports.class));
                break;

            case R.id.llSummary:
                startActivity(new Intent(DistanceDetail.this, Summery.class));
                break;

            case R.id.iv_arrow:
                finish();
                break;
        }
    }
}
