/*
 * Exercises the reports screen and its detail screens: the distance tab, the stoppage tab with its
 * interval spinner, search, load-more, the calendar and navigation. Each case opens Reports and
 * waits for the list to hold four rows, then changes the range through the date and time pickers
 * or the interval and waits for the rows to change. rows(list, n) gives n rows as strings whose
 * fields are compared split on "|". Detail screens are opened from the intent Reports started, and
 * their location icons must start TrackerLiveLocation with the point's coordinates and place name.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReportsTest extends AppTestSupport {

    /** Sets the range to the whole of yesterday through the four pickers. */
    private static void yesterday(Reports reports) {
        // Each tap opens a date picker and then a time picker, answered in that order; 00:00 to
        // 23:59 covers the whole day.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        reports.findViewById(R.id.tvStartDate).performClick();
        pickDate(yesterday);
        pickTime(0, 0);
        reports.findViewById(R.id.tvEndDate).performClick();
        pickDate(yesterday);
        pickTime(23, 59);
    }

    private static void assertOpensLocation(Intent intent, String latitude, String longitude, String location) {
        assertEquals(TrackerLiveLocation.class.getName(), intent.getComponent().getClassName());
        // The three extras are compared as one list, so a failure shows all of them at once.
        assertEquals(Arrays.asList(latitude, longitude, location),
                Arrays.asList(intent.getStringExtra("latitude"), intent.getStringExtra("longitude"), intent.getStringExtra("location")));
    }

    @Test
    public void distanceTabListsTotalsAndDetailsOfMovement() {
        Reports reports = open(Reports.class);
        RecyclerView list = reports.findViewById(R.id.rvDistance);
        // Before any range is chosen the list shows today's totals, where Delivery Bike has 0.00.
        assertEquals("Delivery Bike|0.00", rows(list, 4).get(1));
        yesterday(reports);
        // A row with distance ends in "View details"; a zero-distance row has only its name and
        // total.
        waitFor("yesterday's distances", () -> rows(list, 4).get(0).equals("City Car|62.41|View details"));
        assertEquals("Delivery Bike|0.00", rows(list, 4).get(1));
        assertEquals("Office Scooter|0.00", rows(list, 4).get(3));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvViewDetails).performClick();
        DistanceDetail detail = open(DistanceDetail.class, shadowOf(reports).getNextStartedActivity());
        RecyclerView stretches = detail.findViewById(R.id.rvDetail);
        List<String> rows = rows(stretches, 2);
        String day = LocalDate.now().minusDays(1).toString();
        // Only the row's prefix is fixed: tracker, then start and end of the first stretch, 06:00
        // to 06:20.
        assertTrue(rows.get(0), rows.get(0).startsWith("City Car|" + day + " 06:00:00|" + day + " 06:20:00|"));
        assertEquals(day + " 06:45:00", rows.get(1).split("\\|")[1]);
        // Row 1's location icon opens its stretch's point, 10.3, 20.3 at Delta Square.
        stretches.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivLiveLocation).performClick();
        assertOpensLocation(shadowOf(detail).getNextStartedActivity(), "10.3", "20.3", "Delta Square");

        // Search keeps names that contain the text in any case, so "scoot" leaves only Office
        // Scooter.
        search(reports, R.id.edSearch, "scoot");
        assertEquals("Office Scooter|0.00", rows(list, 1).get(0));
    }

    @Test
    public void stoppageTabCountsStopsByInterval() {
        Reports reports = open(Reports.class);
        RecyclerView list = reports.findViewById(R.id.rvDistance);
        // Waiting for four rows makes sure the distance reply was handled before the tab changes.
        rows(list, 4);
        Spinner interval = reports.findViewById(R.id.spinner);
        ((TabLayout) reports.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(View.VISIBLE, interval.getVisibility());
        waitFor("today's stops", () -> rows(list, 4).get(1).equals("Delivery Bike|1|00:00:00|View details"));
        yesterday(reports);
        // Yesterday City Car has 2 stops that last 00:40:00 in all.
        waitFor("yesterday's stops", () -> rows(list, 4).get(0).equals("City Car|2|00:40:00|View details"));

        // Position 6 keeps stops of 10 minutes and more: both of City Car's stops stay, while
        // Delivery Bike drops to 0 stops and loses its details link.
        interval.setSelection(6, false);
        waitFor("stops of 10 minutes and more", () -> rows(list, 4).get(1).equals("Delivery Bike|0|00:00:00"));
        assertEquals("City Car|2|00:40:00|View details", rows(list, 4).get(0));
        assertEquals(Color.BLACK, ((TextView) interval.getSelectedView()).getCurrentTextColor());
        // Position 5 keeps stops of 5 to 10 minutes, of which City Car has none.
        interval.setSelection(5, false);
        waitFor("stops of 5 to 10 minutes", () -> rows(list, 4).get(0).equals("City Car|0|00:00:00"));

        // Position 0 is the grey placeholder; the tab is then selected again to reload all stops.
        interval.setSelection(0, false);
        idle();
        assertEquals(reports.getColor(R.color.grey), ((TextView) interval.getSelectedView()).getCurrentTextColor());
        ((TabLayout) reports.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor("all stops", () -> rows(list, 4).get(0).equals("City Car|2|00:40:00|View details"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvViewDetail).performClick();
        StoppageDetail detail = open(StoppageDetail.class, shadowOf(reports).getNextStartedActivity());
        RecyclerView stops = detail.findViewById(R.id.rvDetail);
        String day = LocalDate.now().minusDays(1).toString();
        // Stop row 1 runs 06:30 to 07:00, 00:30:00, which leaves ten minutes of the 00:40:00 total
        // for the other stop.
        assertEquals(day + " 06:30:00|" + day + " 07:00:00|00:30:00|Delta Square", rows(stops, 2).get(1));
        stops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivLiveLocation).performClick();
        assertOpensLocation(shadowOf(detail).getNextStartedActivity(), "10.0", "20.0", "Alpha Gate");

        search(reports, R.id.edSearch, "bag");
        assertEquals("School Bag|1|00:00:00|View details", rows(list, 1).get(0));
    }

    @Test
    public void searchBeforeTheFirstReplyAndAnErrorReplyKeepTheList() throws Exception {
        // The activity is only created, so the search runs while the list is still empty and must
        // not fail.
        Reports reports = Robolectric.buildActivity(Reports.class).create().get();
        RecyclerView list = reports.findViewById(R.id.rvDistance);
        search(reports, R.id.edSearch, "");
        rows(list, 4);
        // After the first rows have arrived every reply becomes an error; selecting the distance
        // tab asks again, and once the dialog closes the earlier rows must still be there.
        answerAll(500, "");
        ((TabLayout) reports.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor("the error reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Delivery Bike|0.00", rows(list, 4).get(1));
    }

    @Test
    public void loadMoreCalendarAndNavigation() {
        Reports reports = open(Reports.class);
        rows(reports.findViewById(R.id.rvDistance), 4);
        reports.findViewById(R.id.tvLoadMore).performClick();
        // Load more hides itself after one tap.
        assertEquals(View.GONE, reports.findViewById(R.id.tvLoadMore).getVisibility());
        reports.findViewById(R.id.ivCalendar).performClick();
        assertEquals(View.VISIBLE, reports.findViewById(R.id.ll_Date).getVisibility());
        assertOpens(reports, R.id.ivCharging, BatteryStatus.class);
        assertOpens(reports, R.id.llSummary, Summery.class);
    }
}
