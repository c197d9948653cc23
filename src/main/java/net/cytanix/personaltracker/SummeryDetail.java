/*
 * Lists the time-stamped entries of one tracker's summary, passed in as a JSON array string under
 * the detailData extra, and offers the same bottom-bar navigation as the summary screen. onCreate
 * reads the extra before initViews, which parses every array element into a SummaryDetailModel and
 * attaches a SummaryDetailAdapter in a single pass. Nothing is fetched from the network; the
 * screen shows only what the caller sent.
 */
package net.cytanix.personaltracker;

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

import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.adapter.SummaryDetailAdapter;
import net.cytanix.personaltracker.model.SummaryDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummeryDetail extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llLivestatus, llSummary, ll_Reports, ll_map;
    private ImageView iv_arrow, ivCharging;
    private TextView tv_title;
    private RecyclerView rvDetail;
    /**
     * Raw JSON text of the detailData extra, parsed once in initViews.
     */
    String detail;
    SummaryDetailAdapter adapter;
    ArrayList<SummaryDetailModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summery_detail);
        // Must be read before initViews, which parses it.
        detail= getIntent().getStringExtra("detailData");
        initViews();

        // The back arrow is wired only after initViews has bound iv_arrow; the other listeners are
        // set inside initViews.
        iv_arrow.setOnClickListener(this);
    }

    private void initViews() {
        tv_title=findViewById(R.id.tv_title);
        ivCharging=findViewById(R.id.ivCharging);
        llSummary=findViewById(R.id.llSummary);
        ll_Reports=findViewById(R.id.ll_Reports);
        ll_map=findViewById(R.id.ll_map);
        llLivestatus=findViewById(R.id.llLivestatus);
        iv_arrow=findViewById(R.id.iv_arrow);
        tv_title.setText("Summary Detail");
        iv_arrow.setVisibility(View.VISIBLE);
        rvDetail=findViewById(R.id.rvDetail);
        // Each element needs dateTime, BatteryLevel, Location and status; a missing key or a
        // string that is not a JSON array throws JSONException before the adapter is created, so
        // the list on screen stays empty.
        try {
            JSONArray jsonArray=new JSONArray(detail);
            for (int i = 0; i <jsonArray.length() ; i++) {
                JSONObject object=jsonArray.getJSONObject(i);
                SummaryDetailModel model=new SummaryDetailModel();
                model.setDate(object.getString("dateTime"));
                model.setBatterylevel(object.getString("BatteryLevel"));
                // Html.fromHtml turns markup in Location and status into styled text, and
                // String.valueOf keeps only its characters, so tags and entities do not appear in
                // the list.
                model.setLocation(String.valueOf(Html.fromHtml(object.getString("Location"))));
                model.setStatus(String.valueOf(Html.fromHtml(object.getString("status"))));
                list.add(model);
            }
            adapter=new SummaryDetailAdapter(SummeryDetail.this,list);
            rvDetail.setLayoutManager(new LinearLayoutManager(SummeryDetail.this));
            rvDetail.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        llLivestatus.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        llSummary.setOnClickListener(this);
        ivCharging.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ivCharging:
                startActivity(new Intent(this, BatteryStatus.class));
                break;
            case R.id.llLivestatus:
                startActivity(new Intent(SummeryDetail.this, LiveStatus.class));
                break;
            case R.id.llSummary:
                // Starts a new Summery screen, which loads today's range again.
                startActivity(new Intent(SummeryDetail.this, Summery.class));
                break;
            case R.id.ll_Reports:
                startActivity(new Intent(SummeryDetail.this, Reports.class));
                break;
            case R.id.ll_map:
                startActivity(new Intent(SummeryDetail.this, MapLocation.class));
                break;
        }
    }
}
