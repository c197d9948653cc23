/*
 * Checks the summary screen, which lists each tracker for a date range and opens a list of its
 * points. The first case serves the test CSV plus one afternoon point, narrows the range to
 * yesterday and reads City Car's detail rows; the second covers search, load-more, the calendar
 * toggle and the charging icon.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SummaryTest extends AppTestSupport {

    @Test
    public void rangeListsPointsAndDetailsShowThem() throws Exception {
        // A point in the afternoon, which the range takes in as well.
        serve(Files.readString(Path.of("src/test/resources/tracker-test.csv")) + "point,1001,yesterday 13:00:00,10.4,20.2,0,84,0,Echo Lane\n");
        Summery summary = open(Summery.class);
        RecyclerView list = summary.findViewById(R.id.rvSummery);
        assertEquals("City Car", rows(list, 4).get(0).split("\\|")[0]);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        summary.findViewById(R.id.tvStartDate).performClick();
        pickDate(yesterday);
        summary.findViewById(R.id.tvEndDate).performClick();
        // Only dates are picked here; no time is chosen for either end.
        pickDate(yesterday);
        // Yesterday's Office Scooter has no points.
        waitFor("yesterday's points", () -> rows(list, 4).equals(Arrays.asList(
                "City Car|View details", "Delivery Bike|View details", "School Bag|View details", "Office Scooter")));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvViewDetails).performClick();
        Intent details = shadowOf(summary).getNextStartedActivity();
        // Seven rows: the served morning points and the added 13:00 point, which comes last.
        List<String> points = rows(open(SummeryDetail.class, details).findViewById(R.id.rvDetail), 7);
        // Each row holds time, battery, place and state, with a point shown as Moving or Parked.
        assertEquals(yesterday + " 06:10:00|89%|Bravo Road|Moving", points.get(1));
        assertEquals(yesterday + " 06:30:00|87%|Delta Square|Parked", points.get(3));
        assertEquals(yesterday + " 13:00:00|84%|Echo Lane|Parked", points.get(6));
    }

    @Test
    public void searchLoadMoreCalendarAndChargingIcon() {
        Summery summary = open(Summery.class);
        RecyclerView list = summary.findViewById(R.id.rvSummery);
        rows(list, 4);
        // Search ignores case, so "BIKE" leaves only Delivery Bike.
        search(summary, R.id.edSearch, "BIKE");
        assertEquals("Delivery Bike", rows(list, 1).get(0).split("\\|")[0]);

        summary.findViewById(R.id.tvLoadMore).performClick();
        assertEquals(View.GONE, summary.findViewById(R.id.tvLoadMore).getVisibility());

        View dates = summary.findViewById(R.id.ll_Date);
        summary.findViewById(R.id.ivCalendar).performClick();
        assertEquals(View.VISIBLE, dates.getVisibility());
        // The calendar icon toggles the date row, so a second tap hides it again.
        summary.findViewById(R.id.ivCalendar).performClick();
        assertEquals(View.GONE, dates.getVisibility());

        assertOpens(summary, R.id.ivCharging, BatteryStatus.class);
    }
}
