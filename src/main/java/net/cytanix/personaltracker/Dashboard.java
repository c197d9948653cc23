/*
 * Runs the tracker app's home screen: a Google map of vehicle markers, a pie chart of on, off and
 * charging counts, and a list of top travelled vehicles, each filled from its own request.
 * onCreate asks for the map asynchronously and then initViews sends the three requests. Every
 * reply returns through onServiceResponse and is routed by its request code. Because a location
 * reply can arrive before the map callback, that branch waits for the map and replays itself.
 * Navigation taps open other activities, the logout icon asks for confirmation, and back finishes
 * this activity along with those beneath it.
 */
package net.cytanix.personaltracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.adapter.TopTravellAdapter;
import net.cytanix.personaltracker.model.MarkerModel;
import net.cytanix.personaltracker.model.TopTravelledModel;
import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Dashboard extends AppCompatActivity implements View.OnClickListener, RetrofitResponse, OnMapReadyCallback {
    private LinearLayout llLivestatus;
    private LinearLayout ll_RoutePlayback;
    private LinearLayout llSummary;
    private LinearLayout ll_Reports;
    private LinearLayout ll_map;
    private ImageView ivHome;
    private ImageView ivLogout;
    private ImageView ivCharging;
    TextView tvOffstatus;
    TextView tvOnstatus;
    TextView tvChargestatus;
    PieChart pieChart1;
    /**
     * Markers parsed from every location reply; entries are appended and never removed.
     */
    ArrayList<MarkerModel> arrayList = new ArrayList<>();
    /**
     * Stays null until onMapReady assigns it. The map-type buttons do nothing before that, and a
     * 104 reply that comes first is handled once the map is ready.
     */
    private GoogleMap mMap;
    /**
     * Holds only the most recently added marker; each new marker overwrites it.
     */
    private Marker locationMarker;
    private Button typeMap,typeSatelite;
    RecyclerView rvTopTravel;
    /**
     * Rows for the top travelled list, also appended on every reply.
     */
    ArrayList<TopTravelledModel> list = new ArrayList<>();
    TopTravellAdapter adapter;
    NestedScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.Mmap);

        // The map callback is registered before initViews sends the requests, yet replies can
        // still come first, which onServiceResponse handles.
        mapFragment.getMapAsync(this);
        initViews();
    }

    private void initViews() {
        rvTopTravel = findViewById(R.id.rvTopTravel);
        tvOnstatus = findViewById(R.id.tvOnstatus);
        ll_RoutePlayback = findViewById(R.id.ll_RoutePlayback);
        tvChargestatus = findViewById(R.id.tvChargestatus);
        tvOffstatus = findViewById(R.id.tvOffstatus);
        llLivestatus = findViewById(R.id.llLivestatus);
        pieChart1 = findViewById(R.id.pieChart1);
        typeMap = findViewById(R.id.typeMap);
        typeSatelite = findViewById(R.id.typeSatelite);
        typeSatelite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) return;
                // The satellite button picks the hybrid type, imagery with roads and labels; black
                // text marks the active button and light gray the other.
                typeSatelite.setTextColor(getResources().getColor(R.color.black));
                typeMap.setTextColor(getResources().getColor(R.color.light_gray));
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
        typeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) return;
                // Back to the normal street map, with the colors swapped so the map button reads
                // as active.
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                typeSatelite.setTextColor(getResources().getColor(R.color.light_gray));
                typeMap.setTextColor(getResources().getColor(R.color.black));
            }
        });
        ivCharging = findViewById(R.id.ivCharging);
        ivLogout = findViewById(R.id.ivLogout);
        // Dashboard shows the logout icon and hides the home icon, which other screens such as
        // BatteryStatus use to open Dashboard.
        ivLogout.setVisibility(View.VISIBLE);
        ivHome = findViewById(R.id.ivHome);
        ivHome.setVisibility(View.GONE);
        llSummary = findViewById(R.id.llSummary);
        ll_Reports = findViewById(R.id.ll_Reports);
        ll_map = findViewById(R.id.ll_map);
        llLivestatus.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        llSummary.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        ivCharging.setOnClickListener(this);
        ll_RoutePlayback.setOnClickListener(this);
        // Each request is handled by its own branch of onServiceResponse, so the order of replies
        // does not matter to the chart or the list; only the map branch depends on onMapReady.
        locationService();
        statusService();
        topTravelledService();
    }

    private void locationService() {
        // No connection means an alert and no request. Each of the three services repeats this
        // check, so an offline start can show three alerts.
        if (Constant.isConnectingToInternet(Dashboard.this)){
            // The customer id from the "custId" preference is sent as userId, with fixed bounds
            // startLength=1 and endLength=1000.
            new Retrofit2(Dashboard.this, Dashboard.this, Constant.REQ_MAP_LOCATION, "TrackerReport/ListVehiclesInfoOnMap?type=null&userId="+PreferenceFile.getInstance().getPreferenceData(Dashboard.this, "custId") +"&startLength=1&endLength=1000").callService(false);
        }else {
            Constant.alertDialog(Dashboard.this, "Internet connection not available.");
        }

    }

    private void statusService() {
        if (Constant.isConnectingToInternet(Dashboard.this)){
            new Retrofit2(Dashboard.this, Dashboard.this, Constant.REQ_TRACKER_STATUS, "TrackerReport/VehiclesStatusGraph?custid="+PreferenceFile.getInstance().getPreferenceData(Dashboard.this, "custId")).callService(false);
        }else {
            Constant.alertDialog(Dashboard.this, "Internet connection not available.");
        }
    }

    private void topTravelledService() {
        if (Constant.isConnectingToInternet(Dashboard.this)){
            new Retrofit2(Dashboard.this, Dashboard.this, Constant.REQ_TOP_TRAVELLED, "AdminAPI/GetTopTenDistance?custid="+PreferenceFile.getInstance().getPreferenceData(Dashboard.this, "custId")).callService(false);
        }else {
            Constant.alertDialog(Dashboard.this, "Internet connection not available.");
        }
    }

    @Override
    public void onClick(View v) {
        // ivCharging leads to BatteryStatus and the logout icon opens a confirmation dialog; the
        // other items open their screen and keep Dashboard on the back stack.
        switch (v.getId()){
            case R.id.llLivestatus:
                startActivity(new Intent(Dashboard.this, LiveStatus.class));
                break;
            case R.id.llSummary:
                startActivity(new Intent(Dashboard.this, Summery.class));
                break;
            case R.id.ll_Reports:
                startActivity(new Intent(Dashboard.this, Reports.class));
                break;
            case R.id.ivLogout:
                alert(ivLogout);
                break;
            case R.id.ll_RoutePlayback:
                startActivity(new Intent(Dashboard.this, RoutePlayback.class));
                break;
            case R.id.ivCharging:
                startActivity(new Intent(Dashboard.this, BatteryStatus.class));
                break;
            case R.id.ll_map:
                startActivity(new Intent(Dashboard.this, MapLocation.class));
                break;
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        // An unsuccessful reply has no body; it is dropped, as BatteryStatus does.
        if (!response.isSuccessful()) return;
        if (requestCode == Constant.REQ_MAP_LOCATION) {
            // The body has not been read yet, so the same response can be replayed once the map is
            // ready. onMapReady sets mMap first, so the replayed call gets past this check.
            if (mMap == null) {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.Mmap)).getMapAsync(googleMap -> {
                    onMapReady(googleMap);
                    onServiceResponse(requestCode, response);
                });
                return;
            }
            try {
                JSONObject obj = new JSONObject(response.body().string());
                // Expects an object with a vehicleMapList array. Each element needs lat, lng, loc,
                // iconURL, name and type. A missing key throws JSONException before any marker of
                // this reply is drawn, though entries parsed so far stay in arrayList.
                JSONArray jsonarray = obj.getJSONArray("vehicleMapList");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject tempObj = jsonarray.getJSONObject(i);
                    MarkerModel model = new MarkerModel();
                    model.setLati(tempObj.getString("lat"));
                    model.setLongi(tempObj.getString("lng"));
                    model.setLocation(tempObj.getString("loc"));
                    model.setIconURL(tempObj.getString("iconURL"));
                    model.setName(tempObj.getString("name"));
                    model.setType(tempObj.getString("type"));
                    arrayList.add(model);
                }
                // The loop walks the whole arrayList, so entries from an earlier reply get markers
                // again. Both coordinates must parse as doubles.
                for(int i = 0; i< arrayList.size(); i++){
                    // An entry without coordinates has no place on the map and is skipped.
                    if (arrayList.get(i).getLati().isEmpty() || arrayList.get(i).getLongi().isEmpty()) continue;
                    // The camera moves only when index 0 has coordinates. For entries [no lat,
                    // (12.9, 77.6)], index 0 is skipped by the check above and the map is not
                    // moved, though index 1 still gets a marker. Zoom 3 gives a wide view.
                    if (i == 0){
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(arrayList.get(i).getLati()), Double.parseDouble(arrayList.get(i).getLongi()))).zoom(3).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                    // An iconURL that is empty or only "~" has no token and gives "".
                    StringTokenizer stringTokenizer = new StringTokenizer(arrayList.get(i).getIconURL(), "~");
                    String folderName = stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : "";

                    // Types other than "2", "4" and "5" keep the default pin.
                    locationMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(arrayList.get(i).getLati()), Double.parseDouble(arrayList.get(i).getLongi()))).title(arrayList.get(i).getName()).snippet(arrayList.get(i).getLocation()));
                    // Marker icon by vehicle status type
                    if (arrayList.get(i).getType().equals("2")){
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.on));
                    }else if(arrayList.get(i).getType().equals("4"))
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.charging));
                    else if(arrayList.get(i).getType().equals("5"))
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.off));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if (requestCode == Constant.REQ_TRACKER_STATUS){
            try {
                JSONObject obj = new JSONObject(response.body().string());

                List<PieEntry> entries  = new ArrayList<>();
                // The counts are parsed from strings for the slices and read with getInt for the
                // labels. Entry order ON, OFF, Charging decides which MATERIAL_COLORS color each
                // slice gets. For ON 3, OFF 5, Charging 2, the slices cover 3/10, 5/10 and 2/10 of
                // the circle.
                entries .add(new PieEntry(Integer.parseInt(obj.getString("ON")), ""));
                entries .add(new PieEntry(Integer.parseInt(obj.getString("OFF")), ""));
                entries .add(new PieEntry(Integer.parseInt(obj.getString("Charging")), ""));

                tvOnstatus.setText("On - "+obj.getInt("ON"));
                tvOffstatus.setText("OFF - "+obj.getInt("OFF"));
                tvChargestatus.setText("Charging - "+obj.getInt("Charging"));

                PieDataSet dataSet = new PieDataSet(entries, null);

                PieData pieData = new PieData(dataSet);
                pieChart1.setData(pieData);


                pieChart1.setDrawEntryLabels(true);
                pieChart1.setRotationEnabled(true);
                // The Y animation runs for 6000 ms, so the chart takes six seconds to grow in.
                pieChart1.animateY(6000);

                // Colors are set on the same dataSet after setData; they take effect because the
                // chart holds that object and invalidate redraws it.
                dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                pieChart1.setDrawHoleEnabled(false);
                pieChart1.setDescription(null);

                // This later call overrides the true set above, so no entry labels are drawn; the
                // entries' labels are empty anyway.
                pieChart1.setDrawEntryLabels(false);
                pieChart1.invalidate();


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if (requestCode == Constant.REQ_TOP_TRAVELLED){
            try {
                // The top travelled reply is a bare JSON array. Each element needs VehicleName and
                // Distance, with Distance read twice, as text and as an int; a missing key throws
                // JSONException and the list is not attached.
                JSONArray obj = new JSONArray(response.body().string());
                for (int i = 0; i<obj.length(); i++){
                    JSONObject tempObj = obj.getJSONObject(i);
                    TopTravelledModel model = new TopTravelledModel(tempObj.getString("Distance"), tempObj.getString("VehicleName"), tempObj.getInt("Distance"));
                    list.add(model);
                }
                // The logged size counts rows from all replies so far.
                Log.e("listSize", String.valueOf(list.size()));
                // Each reply attaches a fresh layout manager and adapter over the whole list.
                rvTopTravel.setLayoutManager(new LinearLayoutManager(this));
                adapter = new TopTravellAdapter(Dashboard.this, list );
                rvTopTravel.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public void alert(View v){
        // NO only dismisses. YES calls PreferenceFile.logout and then opens Login without
        // finishing Dashboard, so Dashboard stays on the back stack.
        AlertDialog.Builder bulider = new AlertDialog.Builder(this);
        bulider.setTitle("Third Eye");
        bulider.setMessage("Are you sure you want to logout");
        bulider.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });

        bulider.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PreferenceFile.getInstance().logout();
                Intent intent = new Intent(Dashboard.this, Login.class);
                startActivity(intent);
            }
        });
        bulider.show();

    }
    private void infoWindow(int poss) {
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.marker_window, null);


                TextView name = view.findViewById(R.id.name);

                TextView dateTime = view.findViewById(R.id.dateTime);
                TextView location = view.findViewById(R.id.Location);
                Log.e("listData",arrayList.get(poss).getName());

                String markerName = arrayList.get(poss).getName();
                String snippet = ("<b>Date Time:</b> " + arrayList.get(poss).getName());
                String markerLatLng = ("<b>Location:</b> " + arrayList.get(poss).getLocation());

                name.setText(Html.fromHtml(markerName));
                dateTime.setText(Html.fromHtml(snippet));
                location.setText(Html.fromHtml(markerLatLng));

                return view;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and every one beneath it in the task that shares
        // its affinity, so back from here leaves the app instead of returning to earlier screens
        // such as Login.
        super.onBackPressed();
        finishAffinity();

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The null guard leaves mMap unset if the callback passes null; otherwise the map starts
        // in the normal type with on-screen zoom controls.
        if (googleMap!=null){
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setZoomControlsEnabled(true);
        }
    }
}
