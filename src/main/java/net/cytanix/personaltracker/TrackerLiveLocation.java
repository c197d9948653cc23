/*
 * Shows one position on a Google map: a single marker at coordinates passed in through the intent,
 * titled with the location text, with the camera moved to it. initViews reads the extras, binds
 * the title bar and requests the map from its fragment asynchronously; onMapReady then places the
 * marker and moves the camera. The remaining map and connection callbacks have empty bodies, and
 * the back arrow finishes the activity.
 */
package net.cytanix.personaltracker;

import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class TrackerLiveLocation extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnInfoWindowClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    private ImageView iv_arrow;
    private TextView tv_title;
    /**
     * These default to 0.0 and an empty title when the intent has no latitude extra, which puts
     * the marker at 0,0.
     */
    double latitude, longitude;
    String Location = "";
    LatLng latLng;
    private GoogleMap mMap;
    StringBuffer markeraddress;
    NestedScrollView mScrollView;
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_live_location);
        initViews();
    }

    private void initViews() {
        if (getIntent().hasExtra("latitude")) {
            // Coordinates arrive as strings; once the latitude key is present, a missing or
            // non-numeric value makes Double.parseDouble throw and the activity fails to start.
            latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
            longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
            Location = getIntent().getStringExtra("location");
        }
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_title = findViewById(R.id.tv_title);
        iv_arrow.setVisibility(View.VISIBLE);
        tv_title.setText("Track Location");
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.Mmap);
        // getMapAsync needs the layout to hold a SupportMapFragment with id Mmap; the marker is
        // added only when the map is ready.
        mapFragment.getMapAsync(this);
        geocoder = new Geocoder(this, Locale.getDefault());
        markeraddress = new StringBuffer();
        latLng = new LatLng(latitude, longitude);
        iv_arrow.setOnClickListener(this);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            mMap = googleMap;
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(Location));
            // The camera animates from its default view to the marker instead of jumping there.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 11));

        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }
}
