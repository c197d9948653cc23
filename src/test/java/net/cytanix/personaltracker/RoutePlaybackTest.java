/*
 * Covers route playback: choosing a tracker, asking for today's, yesterday's or a custom range,
 * drawing the route as circle markers with start and end markers, and moving a navigation marker
 * along it. withTracker opens the screen, waits for the tracker spinner's five entries and selects
 * one; a range button then requests the route and the reply is drawn on map(screen). Speed buttons
 * relaunch the activity with a duration per point, and relaunch() builds such an intent by hand
 * for cases that need a replay directly. Playback runs on the main looper, so idleFor moves it on,
 * and pausing ShadowChoreographer decides whether frames advance the clock.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

public class RoutePlaybackTest extends AppTestSupport {

    /** Opens the screen and chooses the tracker at the spinner position (0: none). */
    private RoutePlayback withTracker(int position) {
        RoutePlayback screen = open(RoutePlayback.class);
        Spinner trackers = screen.findViewById(R.id.spSpinner);
        // Five entries are the placeholder and four trackers; the adapter may still be null before
        // the tracker reply.
        waitFor("trackers", () -> trackers.getAdapter() != null && trackers.getAdapter().getCount() == 5);
        trackers.setSelection(position);
        return screen;
    }

    private static String text(RoutePlayback screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static long circles(GoogleMap map) {
        // Counts route-point markers by their circle icon, leaving out start, end and navigation
        // markers.
        return map.getMarkers().stream().filter(m -> BitmapDescriptorFactory.fromResource(R.drawable.circle).equals(m.getIcon())).count();
    }

    /** The intent of a speed button for City Car's yesterday at 1000 ms a point. */
    private static Intent relaunch() {
        String day = LocalDate.now().minusDays(1).toString();
        // Every extra is a string, the duration too, in milliseconds per point.
        return new Intent(RuntimeEnvironment.getApplication(), RoutePlayback.class).putExtra("value", "1x").putExtra("duration", "1000")
                .putExtra("trackerType", "tbl_1001").putExtra("trackerName", "City Car").putExtra("backendDateStart", day)
                .putExtra("startTime", "00:00").putExtra("backendDateEnd", day).putExtra("endTime", "23:59");
    }

    @Test
    public void trackerSpinnerListsTheCustomersTrackers() {
        RoutePlayback screen = withTracker(0);
        Spinner trackers = screen.findViewById(R.id.spSpinner);
        assertEquals(Arrays.asList("Tracker Name", "City Car", "Office Scooter"),
                Arrays.asList(trackers.getItemAtPosition(0), trackers.getItemAtPosition(1), trackers.getItemAtPosition(4)));
    }

    @Test
    public void rangesNeedATracker() {
        RoutePlayback screen = withTracker(0);
        // Each range button without a tracker raises the same alert; dismissing it lets the next
        // click's dialog be read as the latest.
        for (int button : new int[]{R.id.btToday, R.id.btYesterday, R.id.btCustom}) {
            screen.findViewById(button).performClick();
            assertEquals("Please select tracker.", dialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The custom button must not open the date row either while no tracker is chosen.
        assertEquals(View.GONE, screen.findViewById(R.id.llCustomDate).getVisibility());
    }

    @Test
    public void todayAndYesterdayPlayTheRouteWithAMovingMarker() {
        RoutePlayback today = withTracker(1);
        GoogleMap todayMap = map(today);
        today.findViewById(R.id.btToday).performClick();
        waitFor("today's route", () -> text(today, R.id.tvDestination).equals("Foxtrot Hill"));
        // Today's route of City Car has two points.
        assertEquals(2, circles(todayMap));
        today.onBackPressed();

        RoutePlayback screen = withTracker(1);
        GoogleMap map = map(screen);
        screen.findViewById(R.id.btYesterday).performClick();
        waitFor("yesterday's route", () -> text(screen, R.id.tvDestination).equals("Echo Lane"));
        List<Marker> markers = map.getMarkers();
        // Markers 0 to 5 are the six route points, 6 and 7 the start and the end, 8 the moving
        // navigation marker.
        for (int i = 0; i < 6; i++) {
            assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.circle), markers.get(i).getIcon());
        }
        assertEquals(new LatLng(10.0, 20.0), markers.get(6).getPosition());
        assertEquals(new LatLng(10.4, 20.2), markers.get(7).getPosition());
        Marker navigation = markers.get(8);
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation), navigation.getIcon());
        assertEquals(Arrays.asList("City Car", "Alpha Gate", "Echo Lane"),
                Arrays.asList(text(screen, R.id.tvName), text(screen, R.id.tvSource), text(screen, R.id.tvDestination)));

        // Under Robolectric each animation frame moves the clock on, so the reply's idle plays the
        // whole route: the marker stepped through every segment; the last step leaves it at the
        // start of the last segment and pins a second navigation marker on the last point.
        assertEquals("Delta Square", text(screen, R.id.tvLocationText));
        assertEquals(new LatLng(10.3, 20.3), navigation.getPosition());
        assertEquals(new LatLng(10.4, 20.2), markers.get(9).getPosition());
        assertEquals(navigation.getIcon(), markers.get(9).getIcon());
        // The loop ends on the last point.
        idleFor(20_000);
        assertEquals(10, map.getMarkers().size());
        screen.onBackPressed();
    }

    @Test
    public void aNewRangeOrASpeedTapStopsTheRunningPlayback() {
        RoutePlayback screen = withTracker(1);
        GoogleMap map = map(screen);
        // Frames no longer move the clock on, so a playback is still running at the next tap; each
        // wait lets a frame pass, which a shown window needs before the reply is handled.
        ShadowChoreographer.setPaused(true);
        // Each call advances one frame delay, then reports whether the progress dialog has closed.
        BooleanSupplier frame = () -> {
            idleFor(ShadowChoreographer.getFrameDelay().toMillis());
            return !ShadowDialog.getLatestDialog().isShowing();
        };
        screen.findViewById(R.id.btYesterday).performClick();
        waitFor("the first reply", frame);
        // A second tap while the first playback runs must stop it before redrawing, so the count
        // after a minute is still 10 and not more.
        screen.findViewById(R.id.btYesterday).performClick();
        waitFor("the second reply", frame);
        for (int second = 0; second < 60; second++) {
            idleFor(1000);
        }
        // One moving navigation marker and one pinned on the last point.
        assertEquals(10, map.getMarkers().size());

        screen.findViewById(R.id.btYesterday).performClick();
        waitFor("the third reply", frame);
        // The speed tap stops the running playback before it pins a navigation marker on the last
        // point, which leaves 9: six circles, start, end and the moving marker.
        screen.findViewById(R.id.rl2x).performClick();
        for (int second = 0; second < 60; second++) {
            idleFor(1000);
        }
        assertEquals(9, map.getMarkers().size());
    }

    @Test
    public void aRouteBeforeTheMapIsDrawnOnceItIsReady() {
        stopServing();
        RoutePlayback screen = Robolectric.buildActivity(RoutePlayback.class, relaunch()).create().get();
        // The route arrives before the map exists; map(screen) must then draw both points, and the
        // last point's place becomes the destination.
        screen.onServiceResponse(110, reply("{\"RouteDataList\": [{\"Latitude\": \"10.0\", \"Longitude\": \"20.0\", \"Location\": \"Alpha Gate\"}, "
                + "{\"Latitude\": \"10.1\", \"Longitude\": \"20.1\", \"Location\": \"Bravo Road\"}]}"));
        GoogleMap map = map(screen);
        assertEquals(2, circles(map));
        assertEquals("Bravo Road", text(screen, R.id.tvDestination));
    }

    @Test
    public void aRouteWithoutPointsIsNoData() throws Exception {
        // An empty RouteDataList raises "No data found" and starts no playback.
        answerAll(200, "{\"RouteDataList\": []}");
        open(RoutePlayback.class, relaunch());
        waitFor("reply", () -> "No data found".equals(dialogMessage()));
    }

    @Test
    public void routeOfOnePointPlaysInPlace() {
        // Tracker 3 has one point yesterday, at 12.0, 22.0, Hotel Row.
        RoutePlayback screen = withTracker(3);
        GoogleMap map = map(screen);
        screen.findViewById(R.id.btYesterday).performClick();
        waitFor("yesterday's route", () -> text(screen, R.id.tvDestination).equals("Hotel Row"));
        idleFor(2000);
        List<Marker> markers = map.getMarkers();
        // Four markers, circle, start, end and navigation, all sit on that one point, and source
        // and destination name the same place.
        assertEquals(4, markers.size());
        for (Marker marker : markers) {
            assertEquals(new LatLng(12.0, 22.0), marker.getPosition());
        }
        assertEquals(1, circles(map));
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation), markers.get(3).getIcon());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_LocationData).getVisibility());
        assertEquals("Hotel Row", text(screen, R.id.tvSource));
        screen.onBackPressed();
    }

    @Test
    public void customRangeIsAskedForOnceTheEndTimeIsSet() {
        RoutePlayback screen = withTracker(1);
        GoogleMap map = map(screen);
        screen.findViewById(R.id.btCustom).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llCustomDate).getVisibility());
        LocalDate yesterday = LocalDate.now().minusDays(1);

        screen.findViewById(R.id.tvStartDate).performClick();
        pickDate(yesterday);
        pickTime(6, 5);
        screen.findViewById(R.id.tvEndDate).performClick();
        pickDate(yesterday);
        idleFor(500);
        // With the end time not yet picked no request is made, so the map stays empty.
        assertEquals(0, map.getMarkers().size());
        pickTime(6, 30);
        waitFor("custom route", () -> text(screen, R.id.tvDestination).equals("Delta Square"));
        // 06:05 to 06:30 takes in three points, from 10.1, 20.1 to 10.3, 20.3.
        assertEquals(3, circles(map));
        assertEquals(new LatLng(10.1, 20.1), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(10.3, 20.3), map.getMarkers().get(2).getPosition());
        // No alert was raised on the way.
        assertNull(dialogMessage());
    }

    @Test
    public void speedButtonsRelaunchWithADurationThatReplays() throws Exception {
        RoutePlayback screen = withTracker(1);
        screen.findViewById(R.id.btYesterday).performClick();
        waitFor("yesterday's route", () -> text(screen, R.id.tvDestination).equals("Echo Lane"));
        screen.onBackPressed();
        int[] buttons = {R.id.rl1x, R.id.rl2x, R.id.rl3x, R.id.rl4x};
        // 1x gives 5000 ms a point, 2x 3000, 3x 2000 and 4x 1000; the last intent, from 4x, is
        // kept for the replay.
        String[] durations = {"5000", "3000", "2000", "1000"};
        Intent relaunch = null;
        for (int i = 0; i < 4; i++) {
            screen.findViewById(buttons[i]).performClick();
            relaunch = shadowOf(screen).getNextStartedActivity();
            assertEquals(durations[i], relaunch.getStringExtra("duration"));
            assertEquals("tbl_1001", relaunch.getStringExtra("trackerType"));
            assertEquals("23:59", relaunch.getStringExtra("endTime"));
        }
        // On a device the map is ready before the reply; here the reply is held back for that.
        latencyMillis = 300;
        serve(Files.readString(Path.of("src/test/resources/tracker-test.csv")));
        long start = SystemClock.uptimeMillis();
        RoutePlayback replay = open(RoutePlayback.class, relaunch);
        GoogleMap map = map(replay);
        waitFor("replay to its end", () -> map.getMarkers().size() == 10);
        // The first step comes after a second, then one step of 1000 ms per point.
        long took = SystemClock.uptimeMillis() - start;
        // With six points the first step comes after 1000 ms and five more steps take 5000 ms, at
        // least 6000 in all; below 7000 allows less than one extra step.
        assertTrue(String.valueOf(took), took >= 1000 + 5 * 1000 && took < 1000 + 6 * 1000);
        assertEquals("Delta Square", text(replay, R.id.tvLocationText));
        replay.onBackPressed();
    }

    @Test
    public void emptyRangeFilterDrawerAndPolyline() {
        // Tracker 4 has no route yesterday.
        RoutePlayback screen = withTracker(4);
        screen.findViewById(R.id.btYesterday).performClick();
        waitFor("reply", () -> "No data found".equals(dialogMessage()));
        assertEquals("No data found", dialogMessage());

        screen.findViewById(R.id.cvFilter).performClick();
        idleFor(1000);
        DrawerLayout drawer = screen.findViewById(R.id.mydrawer);
        // The slide settles when the layout is drawn, which Robolectric does not do by itself.
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        GoogleMap map = map(screen);
        // This extra marker shows that drawPolyLineOnMap clears the map before drawing the line.
        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(new LatLng(1, 1)));
        screen.drawPolyLineOnMap(Arrays.asList(new LatLng(0, 0), new LatLng(2, 4)));
        assertEquals(0, map.getMarkers().size());
        assertEquals(1, map.getPolylines().size());
        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        // The camera centres between the line's ends: (0, 0) and (2, 4) give (1, 2).
        assertEquals(new LatLng(1, 2), map.getCameraPosition().target);
    }

    @Test
    public void bearingFollowsTheQuadrant() {
        LatLng origin = new LatLng(0, 0);
        // Bearings run clockwise from north: north-east 45, south-east 135, south-west 225,
        // north-west 315, due east 90.
        assertEquals(45f, RoutePlayback.getBearing(origin, new LatLng(1, 1)), 1e-4);
        assertEquals(135f, RoutePlayback.getBearing(origin, new LatLng(-1, 1)), 1e-4);
        assertEquals(225f, RoutePlayback.getBearing(origin, new LatLng(-1, -1)), 1e-4);
        assertEquals(315f, RoutePlayback.getBearing(origin, new LatLng(1, -1)), 1e-4);
        assertEquals(90f, RoutePlayback.getBearing(origin, new LatLng(0, 1)), 1e-4);
    }
}
