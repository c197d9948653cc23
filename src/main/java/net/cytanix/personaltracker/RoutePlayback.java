/*
 * Plays back a tracker's recorded route on a Google map for a chosen time range. The tracker list
 * is fetched at start and fills a spinner. Today, Yesterday or a custom from/to date and time then
 * set the range, which is sent as a playback request and handled in onServiceResponse. There each
 * point becomes a circle marker, the camera fits the route, and a Handler runnable slides an arrow
 * marker one segment per duration milliseconds. Speed buttons restart the activity with the range
 * in extras, so replies may wait for onMapReady.
 */
package net.cytanix.personaltracker;

import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import net.cytanix.personaltracker.adapter.TrackersSpinnerAdapter;
import net.cytanix.personaltracker.model.RoutePlaybackLocations;
import net.cytanix.personaltracker.model.TrackerModel;
import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Clicks arrive through onClick, the map through onMapReady and network replies through
 * onServiceResponse. This activity is passed to each Retrofit2 request together with a request
 * code, and onServiceResponse switches on that code to decide how to read the reply.
 */
public class RoutePlayback extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, RetrofitResponse {
    private GoogleMap mMap;
    private ImageView ivHome, iv_arrow, ivCharging, iv_redRoute, iv_greyRoute;
    private LinearLayout llLivestatus, ll_Reports, llSummary, ll_LocationData;
    private RelativeLayout rl1x, rl2x, rl3x, rl4x;
    private Calendar calendar;
    private int day, year, month, hour, minute;
    private TextView tvName, tvStartDate, tvEndDate, tvSource, tvDestination,tvTo_Date,tvFrom_Date;
    private TextView tvLocationText, tv_title;
    private Button typeSatelite, typeMap;
    /**
     * Position in poliylineList where the current segment starts; -1 means the marker runnable has
     * not run yet. Each run raises it by one until it reaches size - 1, the last point.
     */
    private int index = -1;
    /**
     * Route points of the latest reply in reply order. They are rebuilt on every route reply and
     * read by the camera bounds, both polylines and the marker runnable.
     */
    private List<LatLng> poliylineList;
    /**
     * Full route line; the growth animator reads its points to cut the prefix it hands to
     * blackPolyline.
     */
    private Polyline greyPolylinel;
    private PolylineOptions blackpolylineOptions;
    private Polyline blackPolyline;
    /**
     * Arrow marker moved by the segment animator. On a route of more than one point a second arrow
     * is added on the last point at the end and takes its place in this field.
     */
    private Marker marker;
    /**
     * Milliseconds per marker segment and the length of the polyline growth. It stays 5000 unless
     * onCreate reads a relaunch extra of 5000, 3000, 2000 or 1000.
     */
    int duration = 5000;
    /**
     * Spinner labels. Index 0 is the placeholder "Tracker Name", so label i matches trackersModel
     * entry i - 1.
     */
    ArrayList<String> trackerlist = new ArrayList<String>();
    private Spinner spSpinner;
    /**
     * next is the point the current segment ends at, set to index + 1 on each step of the marker
     * runnable.
     */
    private int next, searchLive;
    /**
     * Ends of the segment being animated. Both start on the first point and keep their last values
     * on the final run.
     */
    private LatLng startPosition, endPosition;
    double latitude, longitude;
    /**
     * Created for each route reply to post the marker runnable; removeCallbacksAndMessages(null)
     * on it is how a new reply, back and every navigation action stop playback. It is null until a
     * route has been played.
     */
    private Handler handler;
    /**
     * Fraction from 0 to 1 of the current segment, written by the segment animator; lat and lng
     * hold the blended position computed from it.
     */
    private float v;
    private double lat, lng;
    private PolylineOptions polylineOptions;
    LatLng latLng;
    /**
     * Tracker models in reply order. Value is sent as tableName in the playback URL and Text is
     * shown as the tracker name.
     */
    ArrayList<TrackerModel> trackersModel = new ArrayList<TrackerModel>();
    /**
     * Parts of the requested range: backendDate* as year-month-day and *Time as hour:minute. The
     * URL joins each date and time with an encoded space.
     */
    String trackerType, backendDateStart, startTime, backendDateEnd, endTime;
    /**
     * Empty until a tracker is picked in the spinner or read from relaunch extras; Today,
     * Yesterday and Custom refuse to act while it is empty. startDate and endDate hold the From/To
     * labels built by the pickers.
     */
    String trackerName = "", startDate, endDate;
    CardView cvFilter;
    private Button btYesterday, btToday, btCustom;
    private LinearLayout llCustomDate;

    /**
     * Location text and coordinates per point, parallel to poliylineList, so entry i describes
     * point i.
     */
    ArrayList<RoutePlaybackLocations> trackerData = new ArrayList<>();
    private DrawerLayout mydrawer;
    NavigationView navigationView;
    private int iTotalRecords;

    /**
     * The relaunch intents built in this class put "value" together with a numeric duration
     * string, so parseInt has a value on that path. The route is requested before initVIews asks
     * for the map, which is why onServiceResponse can receive a route while mMap is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_playback);

        // hasExtra only tests that the key exists; the relaunch intents here all put "1x", so the
        // speed comes from duration alone.
        if (getIntent().hasExtra("value")) {
            trackerType = getIntent().getStringExtra("trackerType");
            backendDateStart = getIntent().getStringExtra("backendDateStart");
            startTime = getIntent().getStringExtra("startTime");
            backendDateEnd = getIntent().getStringExtra("backendDateEnd");
            endTime = getIntent().getStringExtra("endTime");
            trackerName = getIntent().getStringExtra("trackerName");
            duration = Integer.parseInt(getIntent().getStringExtra("duration"));
            // Uses request code REQ_ROUTE. Ranges picked later on this screen use REQ_ROUTE_NEW
            // instead, whose branch differs in polyline width.
            locationServiceSpeed();
        }

        initVIews();
    }

    /**
     * Binds views and listeners, asks for the map asynchronously and then fetches the tracker
     * list. The map arrives later through onMapReady, so listeners can fire while mMap is null.
     */
    private void initVIews() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.Mmap);
        mapFragment.getMapAsync(this);

        mydrawer = findViewById(R.id.mydrawer);
        navigationView = findViewById(R.id.navigationView);
        tv_title = findViewById(R.id.tv_title);
        btYesterday = findViewById(R.id.btYesterday);
        btToday = findViewById(R.id.btToday);
        btCustom = findViewById(R.id.btCustom);
        llCustomDate = findViewById(R.id.llCustomDate);

        tv_title.setText("Route Playback");

        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.VISIBLE);

        rl4x = findViewById(R.id.rl4x);
        rl3x = findViewById(R.id.rl3x);
        rl2x = findViewById(R.id.rl2x);
        rl1x = findViewById(R.id.rl1x);


        iv_greyRoute = findViewById(R.id.iv_greyRoute);
        iv_redRoute = findViewById(R.id.iv_redRoute);
        iv_redRoute.setVisibility(View.VISIBLE);
        iv_greyRoute.setVisibility(View.GONE);

        tvLocationText = findViewById(R.id.tvLocationText);
        tvDestination = findViewById(R.id.tvDestination);
        tvSource = findViewById(R.id.tvSource);
        tvTo_Date = findViewById(R.id.tvTo_Date);
        tvFrom_Date = findViewById(R.id.tvFrom_Date);

        tvStartDate = findViewById(R.id.tvStartDate);
        tvName = findViewById(R.id.tvName);
        spSpinner = findViewById(R.id.spSpinner);
        tvEndDate = findViewById(R.id.tvEndDate);
        llLivestatus = findViewById(R.id.llLivestatus);
        ll_Reports = findViewById(R.id.ll_Reports);
        llSummary = findViewById(R.id.llSummary);
        ivHome = findViewById(R.id.ivHome);
        ivCharging = findViewById(R.id.ivCharging);
        ll_LocationData = findViewById(R.id.ll_LocationData);
        typeMap = findViewById(R.id.typeMap);
        typeSatelite = findViewById(R.id.typeSatelite);
        typeSatelite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mMap is null until onMapReady runs, so a tap before that does nothing.
                if (mMap == null) return;
                typeSatelite.setTextColor(getResources().getColor(R.color.black));
                typeMap.setTextColor(getResources().getColor(R.color.light_gray));
                // Hybrid shows satellite imagery with labels; the active button text turns black
                // and the other light gray.
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
        typeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) return;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                typeSatelite.setTextColor(getResources().getColor(R.color.light_gray));
                typeMap.setTextColor(getResources().getColor(R.color.black));
            }
        });

        cvFilter = findViewById(R.id.cvFilter);
        cvFilter.setOnClickListener(this);
        poliylineList = new ArrayList<>();
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        rl1x.setOnClickListener(this);
        rl2x.setOnClickListener(this);
        rl3x.setOnClickListener(this);
        rl4x.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        llLivestatus.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        llSummary.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivCharging.setOnClickListener(this);
        btYesterday.setOnClickListener(this);
        btToday.setOnClickListener(this);
        btCustom.setOnClickListener(this);
        // The spinner is filled when this reply arrives; until then no tracker can be chosen.
        getAllTrackers();
    }

    /**
     * Handles every view registered with this in initVIews, by view id. Range buttons set the four
     * range fields and request the route, and navigation buttons stop the marker Handler before
     * starting the next screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btToday:
                // Today runs from 00:00 to the current minute. The time is the second token of
                // "yyyy-MM-dd HH:mm", so at 14:05 endTime becomes "14:05", and both dates are
                // today as yyyy-MM-dd.
                if (!trackerName.equals("")) {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String currentDateandTime = sdf.format(cal.getTime());

                    StringTokenizer stringTokenizer = new StringTokenizer(currentDateandTime, " ");

                    // Drops the date token; only the time is kept.
                    stringTokenizer.nextToken();
                    String time = stringTokenizer.nextToken();

                    backendDateEnd = dt.format(cal.getTime());
                    backendDateStart = dt.format(cal.getTime());
                    startTime = "00:00";
                    endTime = time;
                    locationService();
                    llCustomDate.setVisibility(View.GONE);
                } else {
                    Constant.alertDialog(RoutePlayback.this, "Please select tracker.");
                }

                break;
            case R.id.btYesterday:
                // Yesterday covers that whole day, 00:00 to 23:59. Calendar.add moves back across
                // month and year ends, so the first of a month gives the last day of the month
                // before.
                if (!trackerName.equals("")) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    backendDateEnd = dt.format(calendar.getTime());
                    backendDateStart = dt.format(calendar.getTime());
                    llCustomDate.setVisibility(View.GONE);
                    startTime = "00:00";
                    endTime = "23:59";
                    locationService();
                } else {
                    Constant.alertDialog(RoutePlayback.this, "Please select tracker.");
                }

                break;
            case R.id.btCustom:
                // Custom only reveals the date fields; the request is sent once the end date and
                // end time have been picked.
                if (!trackerName.equals("")) {
                    llCustomDate.setVisibility(View.VISIBLE);
                } else {
                    Constant.alertDialog(RoutePlayback.this, "Please select tracker.");
                }


                break;
            case R.id.cvFilter:
                // Opens the drawer from the start edge, which is the left in left-to-right
                // layouts.
                mydrawer.openDrawer(Gravity.START);
                break;
            case R.id.tvStartDate:
                dateDialog();
                break;
            case R.id.tvEndDate:
                endDateDialog();
                break;

            case R.id.ivCharging:
                // handler stays null until a route reply has started playback, so leaving before
                // any playback skips the removal.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                startActivity(new Intent(this, BatteryStatus.class));
                break;

            case R.id.llLivestatus:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                startActivity(new Intent(this, LiveStatus.class));
                break;
            case R.id.ll_Reports:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                startActivity(new Intent(this, Reports.class));
                break;
            case R.id.llSummary:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                startActivity(new Intent(this, Summery.class));
                break;
            case R.id.ivHome:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                startActivity(new Intent(this, Dashboard.class));
                break;

            case R.id.iv_arrow:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                startActivity(new Intent(this, Dashboard.class));
                break;
            // Speed buttons restart this activity with the current range and a per-point duration:
            // 5000 ms for rl1x, 3000 for rl2x, 2000 for rl3x and 1000 for rl4x. A shorter duration
            // plays faster. The marker loop of this screen is stopped first, as when leaving.
            case R.id.rl1x:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // The intent copies the range fields as they stand, and the new screen sends them
                // unchanged in its first request.
                Intent rl1x = new Intent(RoutePlayback.this, RoutePlayback.class);
                rl1x.putExtra("trackerType", trackerType);
                rl1x.putExtra("backendDateStart", backendDateStart);
                rl1x.putExtra("startTime", startTime);
                rl1x.putExtra("backendDateEnd", backendDateEnd);
                rl1x.putExtra("endTime", endTime);
                rl1x.putExtra("duration", "5000");
                rl1x.putExtra("value", "1x");
                rl1x.putExtra("trackerName", trackerName);
                startActivity(rl1x);
                break;
            case R.id.rl2x:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                Intent rl2x = new Intent(RoutePlayback.this, RoutePlayback.class);
                rl2x.putExtra("trackerType", trackerType);
                rl2x.putExtra("backendDateStart", backendDateStart);
                rl2x.putExtra("startTime", startTime);
                rl2x.putExtra("backendDateEnd", backendDateEnd);
                rl2x.putExtra("endTime", endTime);
                rl2x.putExtra("duration", "3000");
                rl2x.putExtra("value", "1x");
                rl2x.putExtra("trackerName", trackerName);
                startActivity(rl2x);
                break;
            case R.id.rl3x:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                Intent rl3x = new Intent(RoutePlayback.this, RoutePlayback.class);
                rl3x.putExtra("trackerType", trackerType);
                rl3x.putExtra("backendDateStart", backendDateStart);
                rl3x.putExtra("startTime", startTime);
                rl3x.putExtra("backendDateEnd", backendDateEnd);
                rl3x.putExtra("endTime", endTime);
                rl3x.putExtra("duration", "2000");
                rl3x.putExtra("value", "1x");
                rl3x.putExtra("trackerName", trackerName);
                startActivity(rl3x);
                break;
            case R.id.rl4x:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                Intent rl4x = new Intent(RoutePlayback.this, RoutePlayback.class);
                rl4x.putExtra("trackerType", trackerType);
                rl4x.putExtra("backendDateStart", backendDateStart);
                rl4x.putExtra("startTime", startTime);
                rl4x.putExtra("backendDateEnd", backendDateEnd);
                rl4x.putExtra("endTime", endTime);
                rl4x.putExtra("duration", "1000");
                rl4x.putExtra("value", "1x");
                rl4x.putExtra("trackerName", trackerName);
                startActivity(rl4x);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is only assigned here. The map-type buttons do nothing before it, and route replies
        // that come first wait for it.
        if (googleMap != null) {
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.setTrafficEnabled(false);
            mMap.setIndoorEnabled(false);
            mMap.setBuildingsEnabled(false);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    /**
     * Requests the trackers of the customer id stored under "custId" in preferences. The reply
     * returns to onServiceResponse as REQ_GETVEHICLES and fills the spinner; without a connection
     * only an alert is shown and the spinner stays empty.
     */
    private void getAllTrackers() {
        if (Constant.isConnectingToInternet(this)) {
            new Retrofit2(this, this, Constant.REQ_GETVEHICLES, "adminapi/getvehicles?custid=" + PreferenceFile.getInstance().getPreferenceData(this, "custId")).callService(false);
        } else {
            Constant.alertDialog(this, "Internet connection not available.");
        }
    }

    /**
     * Opens a date picker on today's date and then chains into startTime. backendDateStart is
     * built unpadded from the zero-based month, so month 2 and day 7 give y-3-7, while the From
     * label shows day-month-year.
     */
    private void dateDialog() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                tvStartDate.setText("From" + " " + d + "-" + (m + 1) + "-" + y);
                startDate = "From" + " " + d + "-" + (m + 1) + "-" + y;
                tvStartDate.setTextColor(getResources().getColor(R.color.black));
                backendDateStart = y + "-" + (m + 1) + "-" + d;
                // The time picker opens right after the date is set; startTime changes only once a
                // time is picked.
                startTime();
            }
        }, year, month, day).show();
    }

    /**
     * Opens a 24-hour time picker. hour and minute are never assigned in this class, so it opens
     * at 0:00. The time is stored unpadded, so 9:05 becomes "9:5", and it is appended to startDate
     * with no space between.
     */
    private void startTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int h, int min) {
                tvStartDate.setText(startDate + h + ":" + min);
                startTime = h + ":" + min;
                Log.e("ServiceDate", backendDateStart + "----->" + h + ":" + min);
            }
        }, hour, minute, true).show();
    }

    /**
     * Mirrors dateDialog for the end of the range, writing backendDateEnd and the To label.
     */
    private void endDateDialog() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                tvEndDate.setText("To" + " " + d + "-" + (m + 1) + "-" + y);
                endDate = "To" + " " + d + "-" + (m + 1) + "-" + y;
                tvEndDate.setTextColor(getResources().getColor(R.color.black));
                backendDateEnd = y + "-" + (m + 1) + "-" + d;
                // The range is asked for once the end time is set.
                endTime();
            }
        }, year, month, day).show();
    }

    /**
     * Picking the end time completes the range. A relaunched screen restarts the activity at
     * duration 3000 with the new range; otherwise REQ_ROUTE_NEW is sent on this screen, which
     * keeps its current duration.
     */
    private void endTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int h, int min) {
                tvEndDate.setText(endDate + h + ":" + min);
                endTime = h + ":" + min;

                // A relaunched instance already holds the other range parts from its extras.
                if (getIntent().hasExtra("value")) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    Intent rl2x = new Intent(RoutePlayback.this, RoutePlayback.class);
                    rl2x.putExtra("trackerType", trackerType);
                    rl2x.putExtra("backendDateStart", backendDateStart);
                    rl2x.putExtra("startTime", startTime);
                    rl2x.putExtra("backendDateEnd", backendDateEnd);
                    rl2x.putExtra("endTime", endTime);
                    rl2x.putExtra("duration", "3000");
                    rl2x.putExtra("value", "1x");
                    rl2x.putExtra("trackerName", trackerName);
                    startActivity(rl2x);
                } else {
                    locationService();
                }
            }
        }, hour, minute, true).show();
    }

    /**
     * Sends the range picked on this screen as REQ_ROUTE_NEW, with trackerType as tableName. %20
     * is the encoded space between date and time, so Today at 14:05 sends fromDate=<today>%2000:00
     * and toDate=<today>%2014:05. Without a connection only an alert is shown and any running
     * playback continues.
     */
    private void locationService() {
        if (Constant.isConnectingToInternet(this)) {
            new Retrofit2(this, this, Constant.REQ_ROUTE_NEW, "TrackerReport/GetPlayBackDataResult?tableName=" + trackerType + "&fromDate=" + backendDateStart + "%20" + startTime + "&toDate=" + backendDateEnd + "%20" + endTime).callService(true);
        } else {
            Constant.alertDialog(this, "Internet connection not available.");
        }
    }

    /**
     * Builds the same URL as locationService, but tags it REQ_ROUTE and starts it with
     * callService(false); onCreate uses it for relaunched screens.
     */
    private void locationServiceSpeed() {
        if (Constant.isConnectingToInternet(this)) {
            new Retrofit2(this, this, Constant.REQ_ROUTE, "TrackerReport/GetPlayBackDataResult?tableName=" + trackerType + "&fromDate=" + backendDateStart + "%20" + startTime + "&toDate=" + backendDateEnd + "%20" + endTime).callService(false);
        } else {
            Constant.alertDialog(this, "Internet connection not available.");
        }
    }

    /**
     * Sets the adapter from trackerlist and a listener that maps the chosen row to a tracker. Row
     * 0 is the placeholder, so row p uses trackersModel entry p - 1. Choosing the placeholder
     * keeps the tracker chosen before.
     */
    public void spinVehicles() {
        spSpinner.setAdapter(TrackersSpinnerAdapter.getAdapter(this, trackerlist));
        spSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder row has no model, so nothing changes.
                if (spSpinner.getSelectedItem().equals("Tracker Name")) {
                } else {
                    trackerType = trackersModel.get(spSpinner.getSelectedItemPosition() - 1).getValue();
                    trackerName = trackersModel.get(spSpinner.getSelectedItemPosition() - 1).getText();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * REQ_ROUTE and REQ_ROUTE_NEW parse and play a route, and REQ_GETVEHICLES fills the spinner.
     * Both route branches expect an object whose RouteDataList array holds Latitude, Longitude and
     * Location for each point.
     */
    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        // A route that comes before the map (the relaunch asks for it at once) is handled once the
        // map is ready.
        if (mMap == null && requestCode != Constant.REQ_GETVEHICLES) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.Mmap)).getMapAsync(googleMap -> {
                onMapReady(googleMap);
                // onMapReady has just set mMap, so this second call passes the wait and reaches
                // the switch.
                onServiceResponse(requestCode, response);
            });
            return;
        }
        switch (requestCode) {
            case Constant.REQ_ROUTE:
                try {
                    // Resets playback state before parsing so a new response starts from the first
                    // point. mMap.clear() removes the markers and polylines of an earlier playback,
                    // and its marker loop is stopped.
                    trackerData.clear();
                    if (mMap != null)
                        mMap.clear();
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    v = 0.0f;
                    index = -1;
                    next = 0;
                    poliylineList.clear();
                    // A null body is reported as no data, after the map has already been cleared
                    // above.
                    if (response.body() != null) {
                        // string() consumes the body, so it is read once and parsed from that
                        // string.
                        JSONObject obj = new JSONObject(response.body().string());
                        JSONArray routeDataList = obj.getJSONArray("RouteDataList");
                        for (int i = 0; i < routeDataList.length(); i++) {
                            JSONObject jsonObject = routeDataList.getJSONObject(i);
                            // Coordinates are read with getString and then parsed, so org.json on
                            // Android accepts both quoted and numeric values here.
                            latitude = Double.parseDouble(jsonObject.getString("Latitude"));
                            longitude = Double.parseDouble(jsonObject.getString("Longitude"));
                            latLng = new LatLng(latitude, longitude);
                            poliylineList.add(latLng);
                            RoutePlaybackLocations locationModel = new RoutePlaybackLocations();
                            locationModel.setLatii(Double.parseDouble(jsonObject.getString("Latitude")));
                            locationModel.setLongi(Double.parseDouble(jsonObject.getString("Longitude")));
                            locationModel.setLocation(jsonObject.getString("Location"));
                            // The summary views are written on every pass; after the loop tvSource
                            // shows the first location and tvDestination the last one.
                            ll_LocationData.setVisibility(View.VISIBLE);
                            tvFrom_Date.setText(startDate);
                            tvTo_Date.setText(endDate);
                            trackerData.add(locationModel);
                            tvName.setText(trackerName);
                            tvSource.setText(trackerData.get(0).getLocation());
                            tvDestination.setText(trackerData.get(trackerData.size() - 1).getLocation());

                            // One circle marker per route point. Markers from an earlier query
                            // were removed by mMap.clear() above.
                            mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(trackerData.get(i).getLatii(),trackerData.get(i).getLongi()))
                                    .flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle)));
                        }

                        // LatLngBounds.Builder.build() throws IllegalStateException when no point
                        // was included, so a reply without points is shown as no data.
                        if (poliylineList.isEmpty()) {
                            Constant.alertDialog(this, "No data found");
                            break;
                        }
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng latLng : poliylineList) {
                            builder.include(latLng);
                        }
                        // The 2 px padding keeps the route nearly edge to edge.
                        LatLngBounds bounds = builder.build();
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 2);
                        mMap.animateCamera(cu);

                        // Both lines are transparent and do not show. The route becomes visible
                        // through the circle markers, the start and end pins and the moving arrow.
                        polylineOptions = new PolylineOptions();
                        polylineOptions.color(Color.TRANSPARENT);
                        polylineOptions.width(7);
                        polylineOptions.addAll(poliylineList);
                        greyPolylinel = mMap.addPolyline(polylineOptions);

                        blackpolylineOptions = new PolylineOptions();
                        blackpolylineOptions.color(Color.TRANSPARENT);
                        blackpolylineOptions.width(7);
                        blackpolylineOptions.addAll(poliylineList);
                        blackPolyline = mMap.addPolyline(blackpolylineOptions);
                        // Default pins mark the first and last point; on a one-point route both
                        // sit on the same spot.
                        mMap.addMarker(new MarkerOptions().position(poliylineList.get(0)));
                        mMap.addMarker(new MarkerOptions().position(poliylineList.get(poliylineList.size() - 1)));

                        //Grow the black polyline along the grey polyline's points
                        ValueAnimator polylineAnimator = ValueAnimator.ofInt(0, 100);
                        polylineAnimator.setDuration(duration);
                        polylineAnimator.setInterpolator(new LinearInterpolator());
                        polylineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                List<LatLng> greyLatLng = greyPolylinel.getPoints();
                                int percentageValue = (int) valueAnimator.getAnimatedValue();
                                int size = greyLatLng.size();
                                // The prefix grows with the animated percentage: for 10 points at
                                // 37 percent, point = (int)(10 * 0.37) = 3, so the first three
                                // points are set. At 100 all points are set.
                                int point = (int) (size * (percentageValue / 100.0f));
                                List<LatLng> blackLatLng = greyLatLng.subList(0, point);
                                blackPolyline.setPoints(blackLatLng);
                            }
                        });
                        polylineAnimator.start();

                        Log.e("fdfd", poliylineList.size() + "---" + (poliylineList.size() - 1));

                        if (poliylineList.size() == (poliylineList.size() - 1)) {
                            polylineAnimator.pause();
                        }
                        // The arrow starts on the first point, and each later run moves it along
                        // one segment.
                        marker = mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(trackerData.get(0).getLatii(), trackerData.get(0).getLongi()))
                                .flat(true)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation)));
                        // The first run comes 1000 ms after posting, and each later run comes
                        // duration ms after the previous one.
                        handler = new Handler();
                        index = -1;
                        next = 1;
                        // Both ends start on point 0, so the final run on a one-point route still
                        // has positions to animate between.
                        startPosition = endPosition = poliylineList.get(0);
                        // Move the marker one route point further every "duration" ms
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Advances to the next segment until index reaches the last point,
                                // where the loop ends. Example with 3 points: runs go 0 to 1, 1 to
                                // 2, then index 2 with no new segment.
                                if (index < poliylineList.size() - 1) {
                                    index++;
                                    next = index + 1;
                                }

                                // A segment needs a point after index. On the last point,
                                // startPosition and endPosition keep the ends of the previous
                                // segment, or the first point on a route of one point.
                                if (index < poliylineList.size() - 1) {
                                    startPosition = poliylineList.get(index);
                                    endPosition = poliylineList.get(next);
                                    tvLocationText.setText(trackerData.get(index).getLocation());
                                }

                                // Each run starts a new animator that slides the arrow linearly
                                // from startPosition to endPosition over duration ms. One
                                // segment's animation therefore ends about when the next run is
                                // due.
                                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                                valueAnimator.setDuration(duration);
                                valueAnimator.setInterpolator(new LinearInterpolator());
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        v = valueAnimator.getAnimatedFraction();
                                        // Linear blend of the segment ends: at v = 0.25 from (0,
                                        // 0) to (4, 8) the marker sits at (1, 2).
                                        lng = v * endPosition.longitude + (1 - v) * startPosition.longitude;
                                        lat = v * endPosition.latitude + (1 - v) * startPosition.latitude;
                                        LatLng newPos = new LatLng(lat, lng);
                                        marker.setPosition(newPos);
                                        marker.setAnchor(0.5f, 0.5f);
                                        // The rotation is the bearing from the segment start to
                                        // the current position, turning the arrow toward its
                                        // direction of travel.
                                        marker.setRotation(getBearing(startPosition, newPos));
                                    }
                                });
                                valueAnimator.start();
                                // On the final run the new animator is paused at once, so the
                                // arrow stays where the last segment left it. For 5 points at 2000
                                // ms, runs at 1000, 3000, 5000 and 7000 ms move along four
                                // segments, and the run at 9000 ms ends playback.
                                if (index == poliylineList.size() - 1) {
                                    valueAnimator.pause();

                                    // With more than one point, a second arrow is placed on the
                                    // last point and becomes the marker field.
                                    if (index > 0) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(trackerData.get(trackerData.size() - 1).getLatii(), trackerData.get(trackerData.size() - 1).getLongi()))
                                                .flat(true)

                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation)));
                                    }
                                }
                                // Reposts until the last point is reached, or until
                                // handler.removeCallbacksAndMessages(null) is called by a
                                // navigation action or back.
                                if (index < poliylineList.size() - 1) {
                                    handler.postDelayed(this, duration);
                                }
                            }
                        }, 1000);
                    } else {
                        Constant.alertDialog(this, "No data found");
                    }


                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

                break;
            case Constant.REQ_GETVEHICLES:
                // An unsuccessful reply has no body and is dropped.
                if (!response.isSuccessful()) {
                    break;
                }
                try {
                    trackerlist.clear();
                    // Row 0 is the placeholder that the spinner listener skips.
                    trackerlist.add(0, "Tracker Name");
                    // The reply is a bare array of objects, with Text shown in the spinner and
                    // Value later sent as tableName.
                    JSONArray arr = new JSONArray(response.body().string());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonObject = arr.getJSONObject(i);
                        TrackerModel trackerModel = new TrackerModel();
                        trackerModel.setText(jsonObject.getString("Text"));
                        trackerModel.setValue(jsonObject.getString("Value"));
                        trackerlist.add(jsonObject.getString("Text"));
                        trackersModel.add(trackerModel);
                        // Runs after each added tracker and sets a new adapter each time; the last
                        // pass leaves the full list. An empty array leaves the spinner without an
                        // adapter.
                        spinVehicles();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Parses and plays the route like REQ_ROUTE, for ranges picked on this screen. Here
            // both polylines are added with width 0.
            case Constant.REQ_ROUTE_NEW:
                try {
                    trackerData.clear();
                    if (mMap != null)
                        mMap.clear();
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    v = 0.0f;
                    index = -1;
                    next = 0;
                    poliylineList.clear();
                    if (response.body() != null) {
                        JSONObject obj = new JSONObject(response.body().string());
                        JSONArray routeDataList = obj.getJSONArray("RouteDataList");
                        for (int i = 0; i < routeDataList.length(); i++) {
                            JSONObject jsonObject = routeDataList.getJSONObject(i);
                            latitude = Double.parseDouble(jsonObject.getString("Latitude"));
                            longitude = Double.parseDouble(jsonObject.getString("Longitude"));
                            latLng = new LatLng(latitude, longitude);
                            poliylineList.add(latLng);
                            RoutePlaybackLocations locationModel = new RoutePlaybackLocations();
                            locationModel.setLatii(Double.parseDouble(jsonObject.getString("Latitude")));
                            locationModel.setLongi(Double.parseDouble(jsonObject.getString("Longitude")));
                            locationModel.setLocation(jsonObject.getString("Location"));
                            ll_LocationData.setVisibility(View.VISIBLE);
                            tvFrom_Date.setText(startDate);
                            tvTo_Date.setText(endDate);
                            tvName.setText(trackerName);
                            trackerData.add(locationModel);
                            tvSource.setText(trackerData.get(0).getLocation());
                            tvDestination.setText(trackerData.get(trackerData.size() - 1).getLocation());

                            mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(trackerData.get(i).getLatii(),trackerData.get(i).getLongi()))
                                    .flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.circle)));
                        }

                        // Same empty-route guard as REQ_ROUTE: with no points the bounds builder
                        // would throw.
                        if (poliylineList.isEmpty()) {
                            Constant.alertDialog(this, "No data found");
                            break;
                        }
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng latLng : poliylineList) {
                            builder.include(latLng);
                        }
                        LatLngBounds bounds = builder.build();
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 2);
                        mMap.animateCamera(cu);

                        polylineOptions = new PolylineOptions();
                        polylineOptions.color(Color.TRANSPARENT);
                        polylineOptions.width(0);
                        polylineOptions.addAll(poliylineList);
                        greyPolylinel = mMap.addPolyline(polylineOptions);

                        blackpolylineOptions = new PolylineOptions();
                        blackpolylineOptions.color(Color.TRANSPARENT);
                        blackpolylineOptions.width(0);
                        blackpolylineOptions.addAll(poliylineList);
                        blackPolyline = mMap.addPolyline(blackpolylineOptions);
                        mMap.addMarker(new MarkerOptions().position(poliylineList.get(0)));
                        mMap.addMarker(new MarkerOptions().position(poliylineList.get(poliylineList.size() - 1)));

                        //Grow the black polyline along the grey polyline's points
                        ValueAnimator polylineAnimator = ValueAnimator.ofInt(0, 100);
                        polylineAnimator.setDuration(duration);
                        polylineAnimator.setInterpolator(new LinearInterpolator());
                        polylineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                List<LatLng> greyLatLng = greyPolylinel.getPoints();
                                int percentageValue = (int) valueAnimator.getAnimatedValue();
                                int size = greyLatLng.size();
                                int point = (int) (size * (percentageValue / 100.0f));
                                List<LatLng> blackLatLng = greyLatLng.subList(0, point);
                                blackPolyline.setPoints(blackLatLng);
                            }
                        });
                        polylineAnimator.start();

                        marker = mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(trackerData.get(0).getLatii(), trackerData.get(0).getLongi()))
                                .flat(true)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation)));
                        // The old handler was emptied above, so only this reply's runnable moves
                        // the arrow.
                        handler = new Handler();
                        index = -1;
                        next = 1;
                        startPosition = endPosition = poliylineList.get(0);
                        // Move the marker one route point further every "duration" ms
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same stepping as the speed path: index stops at size - 1, where
                                // the runnable stops reposting.
                                if (index < poliylineList.size() - 1) {
                                    index++;
                                    next = index + 1;
                                }

                                if (index < poliylineList.size() - 1) {
                                    startPosition = poliylineList.get(index);
                                    endPosition = poliylineList.get(next);
                                    tvLocationText.setText(trackerData.get(index).getLocation());
                                }

                                // Same blend as the REQ_ROUTE runnable: position = v * end + (1 -
                                // v) * start over duration ms.
                                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                                valueAnimator.setDuration(duration);
                                valueAnimator.setInterpolator(new LinearInterpolator());
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        v = valueAnimator.getAnimatedFraction();
                                        lng = v * endPosition.longitude + (1 - v) * startPosition.longitude;
                                        lat = v * endPosition.latitude + (1 - v) * startPosition.latitude;
                                        LatLng newPos = new LatLng(lat, lng);
                                        marker.setPosition(newPos);
                                        marker.setAnchor(0.5f, 0.5f);
                                        marker.setRotation(getBearing(startPosition, newPos));
                                    }
                                });
                                valueAnimator.start();
                                Log.e("Check-->>", "run: " + index + "----" + next);
                                // The last run pauses its animator. On routes of more than one
                                // point it also puts a new arrow on the final point.
                                if (index == poliylineList.size() - 1) {
                                    valueAnimator.pause();
                                    if (index > 0) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(trackerData.get(trackerData.size() - 1).getLatii(), trackerData.get(trackerData.size() - 1).getLongi()))
                                                .flat(true)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation)));
                                    }
                                }
                                // Reposts until the last point is reached; removeCallbacksAndMessages(null)
                                // on the handler stops the loop earlier.
                                if (index < poliylineList.size() - 1) {
                                    handler.postDelayed(this, duration);
                                }
                            }
                        }, 1000);
                    } else {
                        Constant.alertDialog(this, "No data found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Replaces everything on the map with one red polyline through list and moves the camera to
     * fit it with 100 px padding. The list needs at least one point, because
     * LatLngBounds.Builder.build() throws IllegalStateException on empty bounds, and mMap must
     * already be set.
     */
    public void drawPolyLineOnMap(List<LatLng> list) {
        PolylineOptions polyOptions = new PolylineOptions();
        polyOptions.color(Color.RED);
        polyOptions.width(5);
        polyOptions.addAll(list);

        // clear() also removes the route markers, the pins and the moving arrow.
        mMap.clear();
        mMap.addPolyline(polyOptions);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
        mMap.animateCamera(cu);
    }

    /**
     * Compass bearing in degrees from begin to end, with north at 0 and east at 90, taken from the
     * quadrant of the move and the atan of the longitude change over the latitude change. Degrees
     * of latitude and longitude count as equal units, so the angle is approximate. Moving from (0,
     * 0) to (1, 1) gives 45; from (1, 0) to (0, 1) gives 135; from (1, 1) to (0, 0) gives 225;
     * from (0, 1) to (1, 0) gives 315.
     */
    public static float getBearing(LatLng begin, LatLng end) {
        double lat = Math.abs(begin.latitude - end.latitude);
        double lng = Math.abs(begin.longitude - end.longitude);
        // North-east: atan(lng / lat) is already the angle from north toward east.
        if (begin.latitude < end.latitude && begin.longitude < end.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)));
        } else if (begin.latitude >= end.latitude && begin.longitude < end.longitude) {
            // South-east: the angle is measured from south, so 180 minus it, written as 90 - angle
            // + 90; an angle of 30 gives 150.
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 90);
        } else if (begin.latitude >= end.latitude && begin.longitude >= end.longitude) {
            // South-west: the angle from south toward west is added to 180.
            return (float) (Math.toDegrees(Math.atan(lng / lat)) + 180);
        } else if ((begin.latitude < end.latitude && begin.longitude >= end.longitude)) {
            // North-west: 360 minus the angle from north, written as 90 - angle + 270.
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 270);
        }
        return -1;
    }

    /**
     * super.onBackPressed() finishes this screen. The marker loop is then stopped and the
     * dashboard is started on top.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Intent startMain = new Intent(this, Dashboard.class);
        startActivity(startMain);
    }
}
