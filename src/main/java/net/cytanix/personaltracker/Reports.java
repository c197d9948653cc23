/*
 * Shows two report tables for the stored customer, a distance report and a stoppage report, chosen
 * by tab and drawn into one RecyclerView by swapping adapters. Every reload builds a GET path from
 * shared fields (start and end date and time, page length, search state, stoppage interval) and
 * hands it to Retrofit2, whose reply comes back through onServiceResponse tagged with the request
 * code. The reply is parsed into model lists that replace the current adapter. Picking a start
 * date opens a start-time picker without reloading; picking an end date opens an end-time picker,
 * and only setting the end time reloads the active tab. Navigation views start other screens.
 */
package net.cytanix.personaltracker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import net.cytanix.personaltracker.adapter.DistanceAdapter;
import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.adapter.MapSpinnerAdapter;
import net.cytanix.personaltracker.adapter.StoppageReportAdapter;
import net.cytanix.personaltracker.model.DistanceReportModel;
import net.cytanix.personaltracker.model.StoppageModel;
import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Reports extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {
    private ImageView iv_arrow, ivHome, ivReportActive, ivReportInactive, ivCharging, ivCalendar;
    private LinearLayout ll_map, llLivestatus, llSummary, ll_RoutePlayback, ll_Date;
    private RecyclerView rvDistance;
    private TextView tv_title, tvStartDate, tvEndDate, tvReportActive, tvReportInactive, tvLoadMore;
    private EditText edSearch;

    /**
     * hour and minute are captured once in initViews and are the opening values of both time
     * pickers; year, month and day are overwritten each time a date dialog opens.
     */
    private int hour, minute, month, day, year, second;

    private Spinner spSpinner, spinner;
    private DatePicker datePicker;
    private Calendar calendar;

    /**
     * Backend dates are year-month-day with a 1-based month and no zero padding, so month index 2
     * and day 5 end in "-3-5". Times are hour:minute without padding, so 9 and 5 give "9:5".
     */
    String custId, startTime, endTime, backendDateStart, backendDateEnd, intervalName, searchpm;
    TabLayout mTabLayout;

    ArrayList<String> spinnerlist = new ArrayList<String>();
    ArrayList<String> intervalList = new ArrayList<String>();
    DistanceAdapter distanceAdapter;
    StoppageReportAdapter stoppageAdapter;

    /**
     * Page size sent as iDisplayLength. It starts at 20, grows by 5 per "load more" and is never
     * reset, so it also applies after a tab switch or a new search.
     */
    int length = 20;
    /**
     * Total row count from the latest successful reply of either report; "load more" compares it
     * with length.
     */
    private int iTotalRecords;
    /**
     * 0 while the distance tab is active and 1 for the stoppage tab; it decides which report a
     * search, an end-time change or "load more" reloads.
     */
    int stoppageflag = 0;
    /**
     * 0 until the first search, 1 after an empty search and 2 while search text is active; only 2
     * adds the text as sSearch.
     */
    private int searchLive;
    int position;

    /**
     * Both lists are reused across replies and cleared before each parse, so adapters built on
     * them see the new rows.
     */
    ArrayList<DistanceReportModel> list = new ArrayList<>();
    ArrayList<StoppageModel> stoppageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        initViews();
    }

    private void initViews() {

        // With startTime at midnight and endTime at the current hour and minute, the first request
        // covers today from 00:00 until now.
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);

        custId = PreferenceFile.getInstance().getPreferenceData(this, "custId");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        startTime = "00:00";
        endTime = hour + ":" + minute;

        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        backendDateStart = year + "-" + (month + 1) + "-" + day;
        backendDateEnd = year + "-" + (month + 1) + "-" + day;

        ivCalendar = findViewById(R.id.ivCalendar);
        ll_Date = findViewById(R.id.ll_Date);
        tvLoadMore = findViewById(R.id.tvLoadMore);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Reports");
        edSearch = findViewById(R.id.edSearch);
        llLivestatus = findViewById(R.id.llLivestatus);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        ivHome = findViewById(R.id.ivHome);
        ll_map = findViewById(R.id.ll_map);
        ll_RoutePlayback = findViewById(R.id.ll_RoutePlayback);
        llSummary = findViewById(R.id.llSummary);
        rvDistance = findViewById(R.id.rvDistance);
        ivReportInactive = findViewById(R.id.ivReportInactive);
        ivCharging = findViewById(R.id.ivCharging);
        tvReportInactive = findViewById(R.id.tvReportInactive);
        tvReportActive = findViewById(R.id.tvReportActive);
        ivReportActive = findViewById(R.id.ivReportActive);
        ivReportActive.setVisibility(View.VISIBLE);
        ivReportInactive.setVisibility(View.GONE);
        tvReportActive.setVisibility(View.VISIBLE);
        tvReportInactive.setVisibility(View.GONE);

        ll_map = findViewById(R.id.ll_map);
        llLivestatus = findViewById(R.id.llLivestatus);
        spSpinner = findViewById(R.id.spSpinner);

        spinner = findViewById(R.id.spinner);

        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.VISIBLE);
        mTabLayout = findViewById(R.id.tabs);

        setupTabLayout(); // tab layout
        iv_arrow.setOnClickListener(this);
        ll_RoutePlayback.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        llLivestatus.setOnClickListener(this);
        // The spinner handler matches these exact labels, so renaming a label also means changing
        // the matching string in onItemSelected.
        intervalList.add(0, "Interval");
        intervalList.add(1, "1 min");
        intervalList.add(2, "1-2 mins");
        intervalList.add(3, "2-3 mins");
        intervalList.add(4, "3-5 mins");
        intervalList.add(5, "5-10 mins");
        intervalList.add(6, "10 and more");
        spinner.setAdapter(MapSpinnerAdapter.getAdapter(this, intervalList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view is cast to TextView so the placeholder at position 0 shows
                // grey and real choices show black.
                TextView myText = (TextView) view;

                if (position == 0) {
                    myText.setTextColor(getResources().getColor(R.color.grey));
                } else {
                    myText.setTextColor(Color.BLACK);
                }
                // Map the selected label to the backend's interval range in seconds
                if (!spinner.getSelectedItem().equals("Interval")) {
                    // Once a label is turned into its range, such as "1 min" into "1-60", the new
                    // value matches none of the later labels, so each selection sends at most one
                    // stoppage request.
                    intervalName = intervalList.get(spinner.getSelectedItemPosition());
                    if (intervalName.equalsIgnoreCase("1 min")) {
                        intervalName = "1-60";
                        stoppageReport();
                    }
                    if (intervalName.equalsIgnoreCase("1-2 mins")) {
                        intervalName = "60-120";
                        stoppageReport();
                    }
                    if (intervalName.equalsIgnoreCase("2-3 mins")) {
                        intervalName = "120-180";
                        stoppageReport();
                    }
                    if (intervalName.equalsIgnoreCase("3-5 mins")) {
                        intervalName = "180-300";
                        stoppageReport();
                    }
                    if (intervalName.equalsIgnoreCase("5-10 mins")) {
                        intervalName = "300-600";
                        stoppageReport();
                    }
                    if (intervalName.equalsIgnoreCase("10 and more")) {
                        intervalName = "600-601";
                        stoppageReport();
                    }
                } else {
                    // Picking the placeholder only resets the range to "0-0" and sends no request.
                    intervalName = "0-0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        llLivestatus.setOnClickListener(this);

        llSummary.setOnClickListener(this);
        ll_map.setOnClickListener(this);

        tvEndDate.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);
        ivCharging.setOnClickListener(this);
        tvLoadMore.setOnClickListener(this);

        // Loads the distance report for the default tab and then attaches the search key handler.
        distanceReport();
        search();
    }

    private void search() {
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // No adapter before the first good distance reply.
                    if (distanceAdapter != null) {
                        distanceAdapter.notifyDataSetChanged();
                    }

                    // The text is read at submit time and kept in searchpm, which both report
                    // builders URL-encode.
                    searchpm = edSearch.getText().toString();
                    if (Constant.isConnectingToInternet(Reports.this)) {

                        // An empty search clears the filter (searchLive 1). Any text switches it
                        // on (searchLive 2). The active tab's report is reloaded.
                        if (searchpm.isEmpty() || searchpm.length() == 0 || searchpm.equals("") || searchpm == null) {
                            searchLive = 1;
                        } else {
                            searchLive = 2;
                        }
                        if (stoppageflag == 1) {
                            stoppageReport();
                        } else {
                            distanceReport();
                        }
                    }
                    // The keyboard is hidden and the action consumed even when there is no
                    // connection and nothing is reloaded.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reselect is routed to the same handler as select, so tapping the current tab again reloads
     * its report.
     */
    private void setupTabLayout() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                OnTabTapped(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                OnTabTapped(tab.getPosition());
            }
        });
    }

    /**
     * Position 0 is the distance tab and hides the interval spinner. Position 1 shows it and
     * resets the range to "0-0" before requesting, so each return to the stoppage tab starts from
     * the placeholder value. Any other position only shows a toast.
     */
    private void OnTabTapped(int pos) {
        switch (pos) {
            case 0:
                stoppageflag = 0;
                spinner.setVisibility(View.GONE);
                distanceReport();
                break;
            case 1:
                stoppageflag = 1;
                spinner.setVisibility(View.VISIBLE);
                intervalName = "0-0";
                stoppageReport();
                break;
            default:
                Toast.makeText(this, "done", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: navigation views start other activities, the date
        // views open pickers and tvLoadMore enlarges the page.
        switch (v.getId()) {
            case R.id.ll_RoutePlayback:
                startActivity(new Intent(this, RoutePlayback.class));
                break;
            case R.id.llSummary:
                startActivity(new Intent(this, Summery.class));
                break;
            case R.id.ll_map:
                startActivity(new Intent(this, MapLocation.class));
                break;
            case R.id.ivHome:
                startActivity(new Intent(this, Dashboard.class));
                break;
            case R.id.tvStartDate:
                dateDialog();
                break;
            case R.id.tvEndDate:
                enddateDialog();
                break;
            case R.id.llLivestatus:
                startActivity(new Intent(this, LiveStatus.class));
                break;
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ivCharging:
                startActivity(new Intent(this, BatteryStatus.class));
                break;

            case R.id.ivCalendar:
                // Toggles the date row each time the calendar icon is tapped.
                if (ll_Date.isShown()) {
                    ll_Date.setVisibility(View.GONE);
                } else {
                    ll_Date.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvLoadMore:
                // Load more refetches from row 0 with a larger length rather than appending. With
                // length 20 and 57 total rows, one tap asks for 25; once the last total is below
                // length, for example 18 against 20, the button is hidden and no request is sent.
                if (iTotalRecords < length) {
                    tvLoadMore.setVisibility(View.GONE);
                } else {

                    length = length + 5;

                    if (stoppageflag == 1){
                        stoppageAdapter.notifyDataSetChanged();
                        stoppageReport();
                    } else {
                        distanceAdapter.notifyDataSetChanged();
                        distanceReport();
                    }
                }
                break;
        }
    }

    private void dateDialog() {
        // The calendar fields are refreshed, so the picker always opens on today rather than on
        // the last chosen date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Display text is day-month-year, while the backend string is year-month-day; both
                // use the 1-based month.
                tvStartDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                backendDateStart = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // Chains to the start-time picker; setting the start time does not reload, so a
                // new start takes effect on the next reload.
                startTime();
            }
        }, year, month, day);
        dialog.show();
    }

    private void enddateDialog() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tvEndDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                backendDateEnd = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                endTime();
            }
        }, year, month, day);
        dialog.show();
    }

    private void startTime() {
        // Opens in 24-hour mode at the hour and minute captured in initViews, not at the last
        // chosen time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                startTime = hourOfDay + ":" + minute;
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    private void endTime() {

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Setting the end time is the one picker step that reloads, using the active tab
                // flag. Cancelling any dialog in the chain leaves the earlier values and sends
                // nothing.
                endTime = hourOfDay + ":" + minute;
                if (stoppageflag == 1){
                    stoppageReport();
                } else{
                    distanceReport();
                }
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * The date and time are joined with "%20" (an encoded space) and ":00.000" is appended, so
     * start "2024-3-5" and "7:30" would become "2024-3-5%207:30:00.000". iDisplayStart is always
     * 0, so each request returns the first length rows.
     */
    private void distanceReport() {
        if (searchLive == 2) {
            new Retrofit2(this, this, Constant.REQ_DISTANCE_REPORT, "TrackerReport/DistanceReport?beginDate=" + backendDateStart + "%20" + startTime + ":00.000&endDate=" + backendDateEnd + "%20" + endTime + ":00.000&bbid=&custid=" + custId + "&downloadType=&reportName=&type=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=" + Uri.encode(searchpm) + "&iSortCol_0=1&sSortDir_0=").callService(true);
        } else {
            new Retrofit2(this, this, Constant.REQ_DISTANCE_REPORT, "TrackerReport/DistanceReport?beginDate=" + backendDateStart + "%20" + startTime + ":00.000&endDate=" + backendDateEnd + "%20" + endTime + ":00.000&bbid=&custid=" + custId + "&downloadType=&reportName=&type=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=&iSortCol_0=1&sSortDir_0=").callService(true);
        }
    }

    /**
     * Builds the same path as distanceReport with the addition of the interval range from
     * intervalName.
     */
    private void stoppageReport() {

        if (searchLive == 2) {
            new Retrofit2(this, this, Constant.REQ_STOPPAGE_REPORT, "TrackerReport/GetallstoppageReport?beginDate=" + backendDateStart + "%20" + startTime + ":00.000&endDate=" + backendDateEnd + "%20" + endTime + ":00.000&bbid=&interval=" + intervalName + "&custid=" + custId + "&downloadType=&reportName=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=" + Uri.encode(searchpm) + "&iSortCol_0=1&sSortDir_0=").callService(true);
        } else {
            new Retrofit2(this, this, Constant.REQ_STOPPAGE_REPORT, "TrackerReport/GetallstoppageReport?beginDate=" + backendDateStart + "%20" + startTime + ":00.000&endDate=" + backendDateEnd + "%20" + endTime + ":00.000&bbid=&interval=" + intervalName + "&custid=" + custId + "&downloadType=&reportName=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=&iSortCol_0=1&sSortDir_0=").callService(true);
        }
    }

    @Override
    public void onServiceResponse(int reqCode, Response<ResponseBody> response) {
        switch (reqCode) {
            case Constant.REQ_DISTANCE_REPORT:
                // On a non-2xx response there is no body; nothing is parsed, so the rows already
                // on screen stay.
                if (!response.isSuccessful()) {
                    break;
                }
                try {
                    list.clear();

                    // The body stream can be read only once, so it is turned into a string a
                    // single time and parsed from that.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("aaData");
                    // Stored for the "load more" check, which compares it with length.
                    iTotalRecords = jsonObject.getInt("iTotalRecords");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        DistanceReportModel model = new DistanceReportModel();
                        model.setTotalDistance(object.getString("TotalDistance"));
                        model.setVehicleName(object.getString("VehicleName"));

                        // Rows without an objTravelReport array are flagged to show no details;
                        // otherwise the raw array is kept on the model for the adapter.
                        if (!object.isNull("objTravelReport")) {
                            model.setShowdetail(true);
                            model.setDetail(object.getJSONArray("objTravelReport"));
                        } else {
                            model.setShowdetail(false);
                        }

                        list.add(model);
                    }

                    // A new layout manager and adapter are set on each reply, replacing whatever
                    // table was shown before.
                    rvDistance.setLayoutManager(new LinearLayoutManager(this));
                    distanceAdapter = new DistanceAdapter(this, list);
                    rvDistance.setAdapter(distanceAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case Constant.REQ_STOPPAGE_REPORT:

                // A reply that is not 2xx is ignored, leaving the current table unchanged.
                if (response.isSuccessful()) {

                    try {
                        stoppageList.clear();
                        // The distance rows are cleared as well, so the shared list behind
                        // distanceAdapter is empty while the stoppage table is shown.
                        list.clear();
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONArray jsonArray = jsonObject.getJSONArray("aaData");
                        iTotalRecords = jsonObject.getInt("iTotalRecords");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            StoppageModel stoppageModel = new StoppageModel();
                            stoppageModel.setVehicleName(object.getString("VehicleName"));
                            stoppageModel.setStoppageCount(object.getString("StoppageCount"));
                            stoppageModel.setTotalStoppageTime(object.getString("TotalStoppageTime"));
                            // Rows without objStoppageReport get no detail array, and the detail
                            // flag is set to false for them.
                            if (!object.isNull("objStoppageReport")){
                                stoppageModel.setShowDetial(true);
                                Log.e("checkTag","tagg");
                                stoppageModel.setDetail(object.getJSONArray("objStoppageReport"));
                            } else {
                                stoppageModel.setShowDetial(false);
                            }

                            stoppageList.add(stoppageModel);
                        }
                        // As in the distance branch, the stoppage adapter replaces the current one
                        // on rvDistance.
                        rvDistance.setLayoutManager(new LinearLayoutManager(this));
                        stoppageAdapter = new StoppageReportAdapter(this, stoppageList);
                        rvDistance.setAdapter(stoppageAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }

    }
}
