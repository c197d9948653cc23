/*
 * Shows the live status of a customer's trackers as a list loaded from the
 * TrackerReport/LiveStatus service. Every reload goes through livestatus. It builds the request
 * URL from the stored custId and the shared fields statusFilter, length, searchLive and searchpm.
 * The tabs, the search box and the load-more button only change those fields and call livestatus
 * again. Replies arrive in onServiceResponse, which replaces the whole list and adapter with the
 * rows parsed from aaData and records iTotalRecords for the load-more check.
 */
package net.cytanix.personaltracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;

import net.cytanix.personaltracker.adapter.LiveStatusAdapter;
import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.model.LiveStatusModel;
import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class LiveStatus extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {

    ArrayList<LiveStatusModel> trackerlist = new ArrayList<>();
    LiveStatusAdapter adapter;
    LinearLayout llSummary, ll_Reports, ll_map, ll_RoutePlayback;
    TabLayout mTabLayout;
    /**
     * Total count from the last good reply. It stays 0 until a reply arrives, so a load-more tap
     * before then hides the button.
     */
    int iTotalRecords;
    /**
     * Number of rows requested per call, starting at 20 and growing by 5 on each load-more tap.
     * Requests always begin at row 0, so this is the size of the whole list shown.
     */
    int length = 20;
    /**
     * StatusCode sent with each request. It is empty for the first load, and the tabs replace it
     * afterwards.
     */
    String statusFilter = "";
    String searchpm;

    /**
     * Search mode: 0 before any search, 1 after an empty search, 2 when searchpm holds text. Only
     * mode 2 adds the text to the request.
     */
    int searchLive;
    private RecyclerView rvAll;

    private ImageView ivCharging, ivHome, iv_liveactive, iv_liveinactive, iv_arrow;
    private TextView tv_title, tvliveinActive, tvliveActive, tvLoadMore;
    private EditText edtlivesearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);
        initViews();
    }

    private void initViews() {

        ll_RoutePlayback = findViewById(R.id.ll_RoutePlayback);
        tv_title = findViewById(R.id.tv_title);
        tvLoadMore = findViewById(R.id.tvLoadMore);
        edtlivesearch = findViewById(R.id.edtlivesearch);

        tv_title.setText("Live Status");

        ivCharging = findViewById(R.id.ivCharging);
        ll_Reports = findViewById(R.id.ll_Reports);
        ivHome = findViewById(R.id.ivHome);
        llSummary = findViewById(R.id.llSummary);
        rvAll = findViewById(R.id.rvAll);
        iv_liveinactive = findViewById(R.id.iv_liveinactive);
        ll_map = findViewById(R.id.ll_map);
        tvliveinActive = findViewById(R.id.tvliveinActive);
        tvliveActive = findViewById(R.id.tvliveActive);
        iv_liveactive = findViewById(R.id.iv_liveactive);
        // The screen starts with the active live label and icon shown and the inactive ones
        // hidden.
        tvliveActive.setVisibility(View.VISIBLE);
        tvliveinActive.setVisibility(View.GONE);
        iv_liveactive.setVisibility(View.VISIBLE);
        iv_liveinactive.setVisibility(View.GONE);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.VISIBLE);
        mTabLayout = findViewById(R.id.tabs);
        setupTabLayout();

        iv_arrow.setOnClickListener(this);
        llSummary.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivCharging.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ll_RoutePlayback.setOnClickListener(this);
        tvLoadMore.setOnClickListener(this);

        // The first load runs with the empty filter and length 20. search then attaches the
        // keyboard action listener.
        livestatus();
        search();
    }

    private void search() {

        // Only the keyboard's search action is handled. Returning false for other actions leaves
        // them to the field's default handling.
        edtlivesearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // No adapter before the first good reply.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                searchpm = edtlivesearch.getText().toString();
                // With no connection the request is skipped, but the keyboard is still hidden
                // below.
                if (Constant.isConnectingToInternet(LiveStatus.this)) {
                    // Empty text clears the search (mode 1), so the unfiltered list is requested
                    // again. Any other text switches to mode 2.
                    if (searchpm.isEmpty() || searchpm.length() == 0 || searchpm.equals("") || searchpm == null) {
                        searchLive = 1;
                        livestatus();
                    } else {
                        searchLive = 2;
                        livestatus();
                    }
                }
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        });
    }

    private void setupTabLayout() {
        // Selecting a tab and reselecting it both reload, so tapping the current tab refreshes it.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                OnTabTapped(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                OnTabTapped(pos);
            }
        });
    }

    /**
     * Maps the tab position to the StatusCode filter. Tab 0 sends the literal text "null", and
     * tabs 1 to 3 send C, M and P. The filter stays set for later searches and load-more calls. A
     * position above 3 only shows a toast.
     */
    private void OnTabTapped(int i) {
        switch (i) {
            case 0:
                statusFilter = "null";
                livestatus();
                break;
            case 1:
                statusFilter = "C";
                livestatus();
                break;
            case 2:
                statusFilter = "M";
                livestatus();
                break;
            case 3:
                statusFilter = "P";
                livestatus();
                break;
            default:
                Toast.makeText(LiveStatus.this, "done", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_Reports:
                startActivity(new Intent(LiveStatus.this, Reports.class));
                break;

            case R.id.llSummary:
                startActivity(new Intent(LiveStatus.this, Summery.class));
                break;

            case R.id.ivCharging:
                startActivity(new Intent(LiveStatus.this, BatteryStatus.class));
                break;

            case R.id.ivHome:
                startActivity(new Intent(LiveStatus.this, Dashboard.class));
                break;

            case R.id.iv_arrow:
                finish();
                break;

            case R.id.ll_map:
                startActivity(new Intent(LiveStatus.this, MapLocation.class));
                break;

            case R.id.ll_RoutePlayback:
                startActivity(new Intent(LiveStatus.this, RoutePlayback.class));
                break;

            case R.id.tvLoadMore:
                // More rows are requested only while the server reported at least as many records
                // as are currently requested. Example: with iTotalRecords 23 and length 20, length
                // becomes 25 and the list reloads. On the next tap 23 < 25, so the button is
                // hidden.
                if (iTotalRecords >= length) {
                    length = length + 5;
                    livestatus();
                } else {
                    tvLoadMore.setVisibility(View.GONE);
                }
                break;
        }
    }


    //Live Status API..
    private void livestatus() {

        // custId is the value Login stored, and it goes into the URL unchanged.
        String custId = PreferenceFile.getInstance().getPreferenceData(LiveStatus.this, "custId");
        // Both branches send the same parameters, except that only mode 2 fills sSearch. The text
        // is URI-encoded, so spaces and & stay inside that one parameter.
        if (searchLive == 2) {
            new Retrofit2(LiveStatus.this, LiveStatus.this, Constant.REQ_LIVE_STATUS,
                    "TrackerReport/LiveStatus?custid=" + custId + "&StatusCode=" + statusFilter + "&downloadtype=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=" + Uri.encode(searchpm) + "&iSortCol_0=1&sSortDir_0=").callService(true);
        } else {
            new Retrofit2(LiveStatus.this, LiveStatus.this, Constant.REQ_LIVE_STATUS,
                    "TrackerReport/LiveStatus?custid=" + custId + "&StatusCode=" + statusFilter + "&downloadtype=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=&iSortCol_0=1&sSortDir_0=").callService(true);
        }
    }

    @Override
    public void onServiceResponse(int api_code, Response<ResponseBody> response) {

        // An unsuccessful reply has no body; it is dropped and the rows on screen stay.
        if (api_code == Constant.REQ_LIVE_STATUS && response.isSuccessful()) {
            try {
                // Clearing first makes each reply replace the list rather than add to it, which
                // matches requests that always start at row 0.
                trackerlist.clear();
                JSONObject jsonObject = new JSONObject(response.body().string());
                JSONArray aaData = jsonObject.getJSONArray("aaData");
                iTotalRecords = jsonObject.getInt("iTotalRecords");
                Log.e("iTotalRecords", String.valueOf(iTotalRecords));
                for (int i = 0; i < aaData.length(); i++) {
                    JSONObject jsonObject1 = aaData.getJSONObject(i);
                    LiveStatusModel liveStatusModel = new LiveStatusModel();
                    // Each key read here must be present in every row. One missing key aborts the
                    // parse for the rest of the reply.
                    liveStatusModel.setBBID(jsonObject1.getString("BBID"));
                    liveStatusModel.setTrackerType(jsonObject1.getString("VIconName"));
                    liveStatusModel.setTrackerTypeIcon(jsonObject1.getString("VIcon"));
                    liveStatusModel.setTrackerName(jsonObject1.getString("VehicleName"));
                    liveStatusModel.setStatusTitle(jsonObject1.getString("ProgressStatus"));
                    liveStatusModel.setStatus(jsonObject1.getString("Status"));
                    liveStatusModel.setLastdate(jsonObject1.getString("DateTime"));
                    liveStatusModel.setLocation(jsonObject1.getString("LocationWithoutLink"));
                    liveStatusModel.setLatitude(jsonObject1.getString("Latitude"));
                    liveStatusModel.setLongitude(jsonObject1.getString("Longitude"));
                    liveStatusModel.setBatterystatus(jsonObject1.getString("batteryText"));
                    liveStatusModel.setAlert(jsonObject1.getString("batteryTooltip"));
                    // Each row stores the filter that is in force when the reply is handled.
                    liveStatusModel.setStatusFilter(statusFilter);
                    trackerlist.add(liveStatusModel);
                }
                // Every reply sets a new layout manager and a new adapter instead of notifying the
                // existing one.
                rvAll.setLayoutManager(new LinearLayoutManager(LiveStatus.this));
                adapter = new LiveStatusAdapter(LiveStatus.this, trackerlist);
                rvAll.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
