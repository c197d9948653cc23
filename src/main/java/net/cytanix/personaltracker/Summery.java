/*
 * Shows a per-tracker summary report for a date range, fetched from the TrackerReport endpoint and
 * listed in a RecyclerView, with a bottom bar that opens the app's other screens. initViews sets
 * both ends of the range to today, reads custId from preferences and sends the first request.
 * Afterwards the date pickers, the search box and the load-more link change backendDateStart,
 * backendDateEnd, searchpm, searchLive or length, then call trackerSummery again. Each reply
 * arrives in onServiceResponse, which rebuilds list and attaches a new SummaryAdapter. Every
 * request asks for rows from index 0, so load more refetches a longer first page instead of
 * appending to the old one.
 */
package net.cytanix.personaltracker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.adapter.SummaryAdapter;
import net.cytanix.personaltracker.model.SummeryReportModel;
import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Summery extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {
    ImageView iv_arrow, ivCharging, ivHome, ivCalendar, ivSumActive, ivSuminActive;
    SummaryAdapter adapter;
    TextView tv_title, tvStartDate, tvEndDate, tvLoadMore;
    LinearLayout ll_RoutePlayback, ll_Date, llLivestatus, ll_Reports, ll_map;
    private EditText edSearch;
    private RecyclerView rvSummery;
    /**
     * Range ends are kept as year-month-day, with the month made one-based and no zero padding:
     * day 5 of Calendar month index 2 becomes "...-3-5". custId is read from preferences once, in
     * initViews.
     */
    String backendDateStart, backendDateEnd, custId, searchpm;
    /**
     * searchLive stays 0 until the first search action, then becomes 1 for an empty box and 2 for
     * text; only mode 2 sends searchpm. iTotalRecords holds the server's total from the latest
     * reply and drives the load-more check.
     */
    private int day, month, year, iTotalRecords, searchLive;
    private Calendar calendar;
    /**
     * Rows requested per call, sent as iDisplayLength; it starts at 20 and grows by 5 with each
     * load-more click. It is never reset, so a new date or search keeps the enlarged size.
     */
    private int length = 20;
    ArrayList<SummeryReportModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summery);

        initViews();

    }

    private void initViews() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Both ends start at today, so the first request covers the current day from 00:00 to
        // 23:59:59.
        backendDateStart = year + "-" + (month + 1) + "-" + day;
        backendDateEnd = year + "-" + (month + 1) + "-" + day;
        custId = PreferenceFile.getInstance().getPreferenceData(Summery.this, "custId");
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Summary");
        tvLoadMore = findViewById(R.id.tvLoadMore);
        rvSummery = findViewById(R.id.rvSummery);
        ll_RoutePlayback = findViewById(R.id.ll_RoutePlayback);
        edSearch = findViewById(R.id.edSearch);
        ivCalendar = findViewById(R.id.ivCalendar);
        ivCharging = findViewById(R.id.ivCharging);
        ll_Date = findViewById(R.id.ll_Date);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvStartDate = findViewById(R.id.tvStartDate);
        ivHome = findViewById(R.id.ivHome);
        llLivestatus = findViewById(R.id.llLivestatus);
        ll_map = findViewById(R.id.ll_map);
        ll_Reports = findViewById(R.id.ll_Reports);
        ivSuminActive = findViewById(R.id.ivSuminActive);
        ivSumActive = findViewById(R.id.ivSumActive);
        // Marks the summary tab as current in the bottom bar by showing its active icon.
        ivSumActive.setVisibility(View.VISIBLE);
        ivSuminActive.setVisibility(View.GONE);
        ll_Reports.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        llLivestatus.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);
        ivCharging.setOnClickListener(this);
        ll_RoutePlayback.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        tvLoadMore.setOnClickListener(this);
        iv_arrow.setVisibility(View.VISIBLE);
        // The first fetch runs here, after every view it touches has been bound; search() only
        // registers the keyboard listener.
        trackerSummery();
        search();
    }

    private void search() {
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // searchpm is read before the connectivity check, so the term is kept even
                    // when offline; offline, no request is sent and no alert is shown here, but
                    // the keyboard still closes.
                    searchpm = edSearch.getText().toString();
                    if (Constant.isConnectingToInternet(Summery.this)) {
                        if (searchpm.isEmpty() || searchpm.length() == 0 || searchpm.equals("") || searchpm == null) {
                            // An empty box selects mode 1, which sends a blank sSearch and so
                            // brings back the unfiltered list.
                            searchLive = 1;
                            trackerSummery();
                        } else {
                            searchLive = 2;
                            trackerSummery();
                        }

                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Returning true consumes the action so the editor does not process it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ivCalendar:
                // isShown is also false when an ancestor is hidden, so in that case the date row
                // is made visible.
                if (ll_Date.isShown()) {
                    ll_Date.setVisibility(View.GONE);
                } else {
                    ll_Date.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivCharging:
                startActivity(new Intent(Summery.this, BatteryStatus.class));
                break;
            case R.id.llLivestatus:
                startActivity(new Intent(Summery.this, LiveStatus.class));
                break;
            case R.id.ll_Reports:
                startActivity(new Intent(Summery.this, Reports.class));
                break;
            case R.id.ll_RoutePlayback:
                startActivity(new Intent(Summery.this, RoutePlayback.class));
                break;
            case R.id.ll_map:
                startActivity(new Intent(Summery.this, MapLocation.class));
                break;
            case R.id.tvStartDate:
                dateDialog();
                break;
            case R.id.tvEndDate:
                enddateDialog();
                break;
            case R.id.ivHome:
                startActivity(new Intent(Summery.this, Dashboard.class));
                break;
            case R.id.tvLoadMore:
                // With length 20 and iTotalRecords 37, successive clicks raise length to 25, 30,
                // 35, then 40; the next click finds 37 below 40 and hides the link. Each raise
                // refetches from row 0, and trackerSummery makes the link visible again.
                if (iTotalRecords >= length) {
                    length = length + 5;
                    trackerSummery();
                } else {
                    tvLoadMore.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The picker opens on today, not on the date chosen earlier. Picking a start date only stores
     * it; no request is made until an end date is picked.
     */
    private void dateDialog() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(Summery.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The label shows day-month-year while the backend string is year-month-day; both
                // add 1 because the picker's month is zero-based.
                tvStartDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                backendDateStart = year + "-" + (month + 1) + "-" + dayOfMonth;

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    private void enddateDialog() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(Summery.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                tvEndDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                backendDateEnd = year + "-" + (month + 1) + "-" + dayOfMonth;
                // Choosing the end date is what reloads the report, using whatever start date is
                // stored at that moment.
                trackerSummery();

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * The two branches differ only in sSearch, which is URI-encoded. "%20" is an encoded space
     * between the date and the time of day; the range runs from the start of the first day to the
     * end of the last.
     */
    private void trackerSummery() {
        if (Constant.isConnectingToInternet(Summery.this)) {
            // A new range or search may have more rows again.
            tvLoadMore.setVisibility(View.VISIBLE);
            // searchLive 0 or 1 takes the else branch, which sends an empty sSearch.
            if (searchLive == 2) {
                new Retrofit2(Summery.this, Summery.this, Constant.REQ_SUMMARY, "TrackerReport/GetLatlongSummaryDetailsReport?beginDate=" + backendDateStart + "%2000:00:00.000&endDate=" + backendDateEnd + "%2023:59:59.000&bbid=&mode=normal&custid=" + custId + "&downloadType=&reportName=&type=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=" + Uri.encode(searchpm) + "&iSortCol_0=1&sSortDir_0=").callService(true);
            } else {
                new Retrofit2(Summery.this, Summery.this, Constant.REQ_SUMMARY, "TrackerReport/GetLatlongSummaryDetailsReport?beginDate=" + backendDateStart + "%2000:00:00.000&endDate=" + backendDateEnd + "%2023:59:59.000&bbid=&mode=normal&custid=" + custId + "&downloadType=&reportName=&type=&sEcho=1&iDisplayStart=0&iDisplayLength=" + length + "&sSearch=&iSortCol_0=1&sSortDir_0=").callService(true);
            }
        } else {
            // Offline, an alert is shown and the rows already on screen stay.
            Constant.alertDialog(Summery.this, "Internet connection not available.");
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        // An unsuccessful reply has no body; it is dropped and the rows on screen stay.
        if (requestCode == Constant.REQ_SUMMARY && response.isSuccessful()) {
            try {
                // Clearing first means the list holds only this reply's rows; because every
                // request starts at row 0, the reply already contains the earlier ones.
                list.clear();
                JSONObject jsonObject = new JSONObject(response.body().string());
                // A missing iTotalRecords or aaData key, or a row without vehname or Latlongdata,
                // throws JSONException; rows parsed before that stay in list, but no new adapter
                // is attached.
                iTotalRecords = jsonObject.getInt("iTotalRecords");
                if (response.isSuccessful()) {
                    JSONArray summeryArray = jsonObject.getJSONArray("aaData");
                    for (int i = 0; i < summeryArray.length(); i++) {
                        JSONObject object = summeryArray.getJSONObject(i);
                        SummeryReportModel model = new SummeryReportModel();
                        model.setTrackerName(object.getString("vehname"));
                        // The tracker's Latlongdata array is stored unparsed on the model.
                        model.setDetail(object.getJSONArray("Latlongdata"));
                        list.add(model);
                    }
                    // A new adapter and layout manager are set on every reply instead of notifying
                    // the existing adapter.
                    adapter = new SummaryAdapter(Summery.this, list);
                    rvSummery.setLayoutManager(new LinearLayoutManager(Summery.this));
                    rvSummery.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
