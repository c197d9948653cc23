package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SummaryTest extends AppTestSupport {

    @Test
    public void rangeListsPointsAndDetailsShowThem() {
        Summery summary = open(Summery.class);
        RecyclerView list = summary.findViewById(R.id.rvSummery);
        assertEquals("City Car", rows(list, 4).get(0).split("\\|")[0]);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        summary.findViewById(R.id.tvStartDate).performClick();
        pickDate(yesterday);
        summary.findViewById(R.id.tvEndDate).performClick();
        pickDate(yesterday);
        // Today's points at 00:00 fall in the range in the first minute of the day; yesterday's
        // Office Scooter has none.
        waitFor("yesterday's points", () -> rows(list, 4).equals(Arrays.asList(
                "City Car|View details", "Delivery Bike|View details", "School Bag|View details", "Office Scooter")));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvViewDetails).performClick();
        Intent details = shadowOf(summary).getNextStartedActivity();
        List<String> points = rows(open(SummeryDetail.class, details).findViewById(R.id.rvDetail), 6);
        assertEquals(yesterday + " 06:10:00|89%|Bravo Road|Moving", points.get(1));
        assertEquals(yesterday + " 06:30:00|87%|Delta Square|Parked", points.get(3));
    }

    @Test
    public void searchLoadMoreCalendarAndChargingIcon() {
        Summery summary = open(Summery.class);
        RecyclerView list = summary.findViewById(R.id.rvSummery);
        rows(list, 4);
        search(summary, R.id.edSearch, "BIKE");
        assertEquals("Delivery Bike", rows(list, 1).get(0).split("\\|")[0]);

        summary.findViewById(R.id.tvLoadMore).performClick();
        assertEquals(View.GONE, summary.findViewById(R.id.tvLoadMore).getVisibility());

        View dates = summary.findViewById(R.id.ll_Date);
        summary.findViewById(R.id.ivCalendar).performClick();
        assertEquals(View.VISIBLE, dates.getVisibility());
        summary.findViewById(R.id.ivCalendar).performClick();
        assertEquals(View.GONE, dates.getVisibility());

        assertOpens(summary, R.id.ivCharging, BatteryStatus.class);
    }
}
