/*
 * Activity that shows a marker on a Google map for each vehicle of the customer whose id is stored
 * under "custId". It also has buttons that switch between normal and hybrid map types and a row of
 * links to the other screens. onCreate asks for the map asynchronously and, through initViews,
 * sends the vehicle request at the same time. onServiceResponse parses the vehicleMapList reply
 * into MarkerModel entries, moves the camera and adds one marker for each entry that has
 * coordinates. Both paths meet through mMap: a reply that arrives while mMap is null waits for the
 * map and is handled again.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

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
import java.util.StringTokenizer;

import net.cytanix.personaltracker.BatteryStatus;
import net.cytanix.personaltracker.Dashboard;
import net.cytanix.personaltracker.LiveStatus;
import net.cytanix.personaltracker.R;
import net.cytanix.personaltracker.Reports;
import net.cytanix.personaltracker.RoutePlayback;
import net.cytanix.personaltracker.Summery;
import net.cytanix.personaltracker.model.MarkerModel;
import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;
import net.cytanix.personaltracker.retrofit.Retrofit2;
import net.cytanix.personaltracker.retrofit.RetrofitResponse;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MapLocation extends AppCompatActivity implements View.OnClickListener, RetrofitResponse, OnMapReadyCallback {

    private LinearLayout llSummary;
    private LinearLayout llLivestatus;
    private TextView tvmapInactive;
    private TextView tvmapActive;
    private ImageView ivmapInactive;
    private ImageView ivmapActive;
    private Spinner spSpinner;
    /**
     * Spinner labels; index 0 is "All Type's", which both the listener below and MapSpinnerAdapter
     * colour gray as a hint.
     */
    ArrayList<String> spinnerlist = new ArrayList<>();
    int position;
    private ImageView ivHome;
    private TextView tv_title;
    private GoogleMap mMap;
    private Button typeMap;
    private Button typeSatelite;
    /**
     * Holds the entries of every reply handled so far; it is not cleared between replies, so the
     * marker loop walks all of them.
     */
    ArrayList<MarkerModel> arrayList = new ArrayList<>();
    /**
     * Holds the marker just added so its icon can be set from the entry's type right after adding.
     */
    private Marker locationMarker;
    private ImageView ivCharging;

    private LinearLayout ll_map,ll_RoutePlayback,ll_Reports;
    NestedScrollView mScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.Mmap);


        // The map arrives later through onMapReady. Until that callback runs, mMap is null, so
        // anything that touches mMap must run after it.
        supportMapFragment.getMapAsync(this);

        // initViews also sends the vehicle request, so the request and the map load run at the
        // same time. A reply that comes before the map is handled once the map is ready.
        initViews();
    }


    private void initViews() {
        ll_RoutePlayback= findViewById(R.id.ll_RoutePlayback);
        ll_Reports= findViewById(R.id.ll_Reports);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("mMap");


        ivCharging = findViewById(R.id.ivCharging);

        typeMap = findViewById(R.id.typeMap);
        typeSatelite = findViewById(R.id.typeSatelite);
        typeSatelite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen button's text turns black and the other turns light gray. Before the
                // map is ready a tap does nothing.
                if (mMap == null) return;
                typeSatelite.setTextColor(getResources().getColor(R.color.black));
                typeMap.setTextColor(getResources().getColor(R.color.light_gray));
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });

        // This handler mirrors the satellite button: the normal-map button turns black and the
        // satellite button light gray.
        typeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap == null) return;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                typeSatelite.setTextColor(getResources().getColor(R.color.light_gray));
                typeMap.setTextColor(getResources().getColor(R.color.black));
            }
        });
        ivHome = findViewById(R.id.ivHome);
        llSummary = findViewById(R.id.llSummary);
        llLivestatus = findViewById(R.id.llLivestatus);
        spSpinner = findViewById(R.id.spSpinner);
        tvmapInactive = findViewById(R.id.tvmapInactive);
        tvmapActive = findViewById(R.id.tvmapActive);
        ivmapInactive = findViewById(R.id.ivmapInactive);
        ivmapActive = findViewById(R.id.ivmapActive);
        ivmapActive.setVisibility(View.VISIBLE);
        tvmapActive.setVisibility(View.VISIBLE);
        ivmapInactive.setVisibility(View.GONE);
        tvmapInactive.setVisibility(View.GONE);

        ll_map=findViewById(R.id.ll_map);


        llLivestatus.setOnClickListener(this);
        ll_RoutePlayback.setOnClickListener(this);
        spinnerlist.add(0, "All Type's");
        spinnerlist.add(1, "Other");
        spinnerlist.add(2, "Personal");
        // The same list feeds the adapter, which shows the first entry gray in the dropdown.
        spSpinner.setAdapter(MapSpinnerAdapter.getAdapter(this, spinnerlist));
        spSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view is the spinner_text row, cast to TextView; this colours the
                // closed spinner's text, while MapSpinnerAdapter colours the dropdown rows.
                TextView textView = (TextView) view;
                if (position == 0) {
                    //set grey to first position
                    textView.setTextColor(getResources().getColor(R.color.grey));
                } else {
                    //set black to other
                    textView.setTextColor(Color.BLACK);
                }
                if (spSpinner.getSelectedItem().equals("Category")) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        llSummary.setOnClickListener(this);
        ll_Reports.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivCharging.setOnClickListener(this);


        // Sent last, once every listener is set; the reply comes back through onServiceResponse
        // with the REQ_MAP_LOCATION id.
        locationService();


    }

    @Override
    public void onClick(View v) {

            // Each target is started on top of this activity without finishing it, so Back returns
            // to the map.
            switch (v.getId()) {
                case R.id.llSummary:
                    startActivity(new Intent(MapLocation.this, Summery.class));
                    break;

                case R.id.ll_RoutePlayback:
                    startActivity(new Intent(MapLocation.this, RoutePlayback.class));
                    break;

                case R.id.ll_Reports:
                    startActivity(new Intent(MapLocation.this, Reports.class));
                    break;

                case R.id.ivHome:
                    startActivity(new Intent(MapLocation.this, Dashboard.class));
                    break;

                case R.id.llLivestatus:
                    startActivity(new Intent(MapLocation.this, LiveStatus.class));
                    break;

                case R.id.ivCharging:
                    startActivity(new Intent(MapLocation.this, BatteryStatus.class));
                    break;


            }


    }

    private void locationService() {
        // Without a connection only the alert is shown and no request is sent, so the map is left
        // without markers.
        if (Constant.isConnectingToInternet(this)) {
            // The query carries the customer id stored under "custId", together with startLength=1
            // and endLength=1000. The REQ_MAP_LOCATION id lets onServiceResponse match the reply.
            new Retrofit2(this, this, Constant.REQ_MAP_LOCATION, "TrackerReport/ListVehiclesInfoOnMap?type=null&userId="+ PreferenceFile.getInstance().getPreferenceData(this,"custId")+"&startLength=1&endLength=1000").callService(true);

        } else {
            Constant.alertDialog(this, "Internet connection not available.");
        }

    }

    @Override
    public void onServiceResponse(int requestID, Response<ResponseBody> response) {
        // An unsuccessful reply has no body and is dropped.
        if (requestID == Constant.REQ_MAP_LOCATION && response.isSuccessful()) {
            // The replayed call runs inside the map callback after onMapReady has set mMap. On
            // that second pass this branch is skipped and parsing goes ahead with the same
            // response.
            if (mMap == null) {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.Mmap)).getMapAsync(googleMap -> {
                    onMapReady(googleMap);
                    onServiceResponse(requestID, response);
                });
                return;
            }
            try {
                // The body can be read only once.
                JSONObject jsonObject = new JSONObject(response.body().string());
                // A missing "vehicleMapList", or a missing key in any entry below, throws
                // JSONException. That exception is caught at the end, so no marker is drawn for
                // the reply, though entries parsed before the failure stay in arrayList.
                JSONArray jsonArray = jsonObject.getJSONArray("vehicleMapList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    MarkerModel obj = new MarkerModel();
                    obj.setLati(jsonObject1.getString("lat"));//not change key
                    obj.setLongi(jsonObject1.getString("lng"));
                    obj.setLocation(jsonObject1.getString("loc"));
                    obj.setIconURL(jsonObject1.getString("iconURL"));
                    obj.setName(jsonObject1.getString("name"));
                    obj.setType(jsonObject1.getString("type"));
                    arrayList.add(obj);
                }

                for (int i = 0; i < arrayList.size(); i++) {
                    // An entry without coordinates has no place on the map and is skipped.
                    if (arrayList.get(i).getLati().isEmpty() || arrayList.get(i).getLongi().isEmpty()) continue;

                    // Only index 0 moves the camera, at zoom 3. If the first entry has no
                    // coordinates, the check above skips it and the camera stays where it was.
                    if (i == 0) {
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(Double.parseDouble(arrayList.get(i).getLati()),  Double.parseDouble(arrayList.get(i).getLongi())))      // Sets the center of the map to the first vehicle
                                .zoom(3)                   // Sets the zoom
                                .build();                   // Creates a CameraPosition from the builder
                        mMap.animateCamera(CameraUpdateFactory
                                .newCameraPosition(cameraPosition));
                    }

                    // An iconURL that is empty or only "~" has no token and gives "".
                    StringTokenizer stringTokenizer=new StringTokenizer(arrayList.get(i).getIconURL(),"~");
                    String iconImage=stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : "";
                    // Other lat and lng values must be numeric strings. Otherwise
                    // Double.parseDouble throws NumberFormatException, which is not caught here.
                    locationMarker = mMap.addMarker(new MarkerOptions()
                            .title(arrayList.get(i).getName())
                            .snippet(arrayList.get(i).getLocation())
                            .position(new LatLng(Double.parseDouble(arrayList.get(i).getLati()), Double.parseDouble(arrayList.get(i).getLongi())))
                                );


                    // Types "2", "4" and "5" choose the on, charging and off drawables; a marker
                    // of any other type keeps the default map icon.
                    if (arrayList.get(i).getType().equals("2")){
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.on));

                    }else  if (arrayList.get(i).getType().equals("4")){
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.charging));

                    }
                    else  if (arrayList.get(i).getType().equals("5")){
                        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.off));

                    }



                }

            } catch (JSONException e) {
                // Both failures are only printed as stack traces; the user sees no message and
                // markers added before the failure remain.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // mMap is assigned only here, and once assigned it is never null again.
        if (googleMap != null) {
            //assign the object to class variable
            this.mMap = googleMap;
            // The map starts in normal mode, the same type the map button selects, with zoom
            // buttons shown on it.
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setZoomControlsEnabled(true);

        }
    }

}
