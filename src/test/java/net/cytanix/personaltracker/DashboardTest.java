/*
 * Drives the Dashboard screen against the served data: the map markers with their icons and
 * camera, the status pie chart with its counts, the top-travel list, the map-type buttons, the
 * bottom bar's navigation and the logout confirmation. One test stops the server and hands a reply
 * straight to onServiceResponse, to check a reply that comes before the map is ready and entries
 * that lack a place.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.List;

import net.cytanix.personaltracker.adapter.MapLocation;
import net.cytanix.personaltracker.retrofit.PreferenceFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardTest extends AppTestSupport {

    @Test
    public void showsTrackersStatusChartAndTopTen() {
        Dashboard dashboard = open(Dashboard.class);
        GoogleMap map = map(dashboard);
        // Markers arrive with a server reply after the map is ready, so the test polls until all
        // four trackers are placed before reading them in order.
        waitFor("markers", () -> map.getMarkers().size() == 4);
        List<Marker> markers = map.getMarkers();
        assertEquals("City Car", markers.get(0).getTitle());
        assertEquals("Foxtrot Hill", markers.get(0).getSnippet());
        assertEquals(new LatLng(10.5, 20.1), markers.get(0).getPosition());
        // Each marker's icon is the drawable for its tracker's status, checked for the first three
        // markers in reply order.
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.on), markers.get(0).getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.off), markers.get(1).getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.charging), markers.get(2).getIcon());
        // The camera is moved to the first marker's position.
        assertEquals(new LatLng(10.5, 20.1), map.getCameraPosition().target);

        PieChart chart = dashboard.findViewById(R.id.pieChart1);
        waitFor("chart", () -> chart.getData() != null);
        List<PieEntry> entries = chart.getData().getDataSet().getEntries();
        // The slices hold 2, 1 and 1, the same counts the On, OFF and Charging labels print below.
        assertEquals(Arrays.asList(2f, 1f, 1f), Arrays.asList(entries.get(0).getValue(), entries.get(1).getValue(), entries.get(2).getValue()));
        assertEquals("On - 2", ((TextView) dashboard.findViewById(R.id.tvOnstatus)).getText().toString());
        assertEquals("OFF - 1", ((TextView) dashboard.findViewById(R.id.tvOffstatus)).getText().toString());
        assertEquals("Charging - 1", ((TextView) dashboard.findViewById(R.id.tvChargestatus)).getText().toString());

        List<String> top = rows(dashboard.findViewById(R.id.rvTopTravel), 4);
        // The first distance comes from computed travel, so only its format is checked: digits, a
        // point, two decimals, then KM; a tracker that has not moved shows 0.00 KM.
        assertTrue(top.get(0), top.get(0).matches("City Car\\|\\d+\\.\\d\\d KM"));
        assertEquals("Delivery Bike|0.00 KM", top.get(1));
    }

    @Test
    public void aReplyBeforeTheMapIsDrawnOnceItIsReadySkippingEntriesWithoutPlace() {
        // Stopping the server means only the reply handed in below can add markers, and running
        // only create() lets that reply arrive before the map is ready.
        stopServing();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).create().get();
        // This click happens before the map exists, and the ready map below must still be
        // MAP_TYPE_NORMAL.
        dashboard.findViewById(R.id.typeSatelite).performClick();
        // Request code 104 carries the marker list; the entry with empty lat, lng and loc must be
        // left out, while the others each get a marker.
        dashboard.onServiceResponse(104, reply("{\"vehicleMapList\": ["
                + "{\"lat\": \"10.5\", \"lng\": \"20.1\", \"loc\": \"Foxtrot Hill\", \"iconURL\": \"\", \"name\": \"City Car\", \"type\": \"2\"},"
                + "{\"lat\": \"\", \"lng\": \"\", \"loc\": \"\", \"iconURL\": \"a~b\", \"name\": \"Lost\", \"type\": \"5\"},"
                + "{\"lat\": \"11\", \"lng\": \"21\", \"loc\": \"Golf Yard\", \"iconURL\": \"~\", \"name\": \"Delivery Bike\", \"type\": \"5\"}]}"));
        GoogleMap map = map(dashboard);
        // Markers keep reply order, and the camera again targets the first marker placed.
        assertEquals(Arrays.asList("City Car", "Delivery Bike"), Arrays.asList(map.getMarkers().get(0).getTitle(), map.getMarkers().get(1).getTitle()));
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(10.5, 20.1), map.getCameraPosition().target);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void mapButtonsSwitchTypeAndColours() {
        Dashboard dashboard = open(Dashboard.class);
        GoogleMap map = map(dashboard);
        Button typeMap = dashboard.findViewById(R.id.typeMap), satellite = dashboard.findViewById(R.id.typeSatelite);
        satellite.performClick();
        // Satellite switches to hybrid; the active button's text turns black and the other's light
        // gray, and pressing Map swaps them back.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(dashboard.getColor(R.color.black), satellite.getCurrentTextColor());
        assertEquals(dashboard.getColor(R.color.light_gray), typeMap.getCurrentTextColor());
        typeMap.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(dashboard.getColor(R.color.black), typeMap.getCurrentTextColor());
    }

    @Test
    public void bottomBarAndChargingIconNavigate() {
        Dashboard dashboard = open(Dashboard.class);
        // Each click must start exactly this activity; assertOpens takes the next started intent,
        // so each check consumes the intent of its own click.
        assertOpens(dashboard, R.id.llLivestatus, LiveStatus.class);
        assertOpens(dashboard, R.id.ll_map, MapLocation.class);
        assertOpens(dashboard, R.id.ll_RoutePlayback, RoutePlayback.class);
        assertOpens(dashboard, R.id.llSummary, Summery.class);
        assertOpens(dashboard, R.id.ll_Reports, Reports.class);
        assertOpens(dashboard, R.id.ivCharging, BatteryStatus.class);
    }

    @Test
    public void logoutAsksFirstAndYesClearsTheSession() {
        Dashboard dashboard = open(Dashboard.class);
        dashboard.findViewById(R.id.ivLogout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout", shadowOf(dialog).getMessage().toString());
        // No closes the dialog and keeps the session: the customer id stays C100 and no activity
        // starts.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("C100", PreferenceFile.getInstance().getPreferenceData(dashboard, "custId"));
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        dashboard.findViewById(R.id.ivLogout).performClick();
        // Yes clears the stored customer id and starts Login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(PreferenceFile.getInstance().getPreferenceData(dashboard, "custId"));
        assertEquals(Login.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
