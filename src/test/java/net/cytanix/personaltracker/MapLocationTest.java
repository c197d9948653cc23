/*
 * Checks the map screen of all trackers: markers built from the server's vehicle list, the camera
 * placed over them, the map-type buttons, the type spinner and the bottom bar. map(screen) from
 * the support base gives the screen's GoogleMap. stopServing lets a case hand a reply in by hand
 * through onServiceResponse, so the order of reply and map readiness can be controlled.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import net.cytanix.personaltracker.adapter.MapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapLocationTest extends AppTestSupport {

    @Test
    public void showsEveryTrackerAsMarker() {
        MapLocation screen = open(MapLocation.class);
        GoogleMap map = map(screen);
        // Four markers, one per tracker in the served data; index 3 is the last in reply order.
        waitFor("markers", () -> map.getMarkers().size() == 4);
        Marker scooter = map.getMarkers().get(3);
        assertEquals("Office Scooter", scooter.getTitle());
        assertEquals("India Market", scooter.getSnippet());
        // Descriptors built from the same drawable compare equal, so the expected icon is built
        // fresh and not read back from the map.
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.on), scooter.getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.charging), map.getMarkers().get(2).getIcon());
        assertEquals(new LatLng(10.5, 20.1), map.getCameraPosition().target);
        assertEquals(3f, map.getCameraPosition().zoom, 0);

        screen.findViewById(R.id.typeSatelite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        screen.findViewById(R.id.typeMap).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void aReplyBeforeTheMapIsDrawnOnceItIsReady() {
        // With serving stopped no reply arrives by itself, and the activity is only created, so
        // the map is not ready when the reply is handed in.
        stopServing();
        MapLocation screen = Robolectric.buildActivity(MapLocation.class).create().get();
        // This tap also comes before the map exists; the final MAP_TYPE_NORMAL shows it leaves no
        // lasting effect.
        screen.findViewById(R.id.typeSatelite).performClick();
        // The single entry must be held until map(screen) brings the map up, and then become the
        // only marker.
        screen.onServiceResponse(104, reply("{\"vehicleMapList\": [{\"lat\": \"13\", \"lng\": \"23\", \"loc\": \"India Market\", "
                + "\"iconURL\": \"~\", \"name\": \"Office Scooter\", \"type\": \"2\"}]}"));
        GoogleMap map = map(screen);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Office Scooter", map.getMarkers().get(0).getTitle());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void typeSpinnerGreysItsPlaceholder() {
        MapLocation screen = open(MapLocation.class);
        Spinner types = screen.findViewById(R.id.spSpinner);
        // Position 0 is the placeholder "All Type's", drawn grey; a real choice is drawn black.
        assertEquals("All Type's", types.getSelectedItem());
        assertEquals(screen.getColor(R.color.grey), ((TextView) types.getSelectedView()).getCurrentTextColor());
        // setSelection without animation, then idle, lets the spinner rebuild its selected view
        // before its colour is read.
        types.setSelection(2, false);
        idle();
        assertEquals(Color.BLACK, ((TextView) types.getSelectedView()).getCurrentTextColor());
    }

    @Test
    public void bottomBarAndTitleIconsNavigate() {
        MapLocation screen = open(MapLocation.class);
        // assertOpens is given a view id and the activity class expected to start from tapping it.
        assertOpens(screen, R.id.llLivestatus, LiveStatus.class);
        assertOpens(screen, R.id.ll_RoutePlayback, RoutePlayback.class);
        assertOpens(screen, R.id.llSummary, Summery.class);
        assertOpens(screen, R.id.ll_Reports, Reports.class);
        assertOpens(screen, R.id.ivHome, Dashboard.class);
        assertOpens(screen, R.id.ivCharging, BatteryStatus.class);
    }
}
