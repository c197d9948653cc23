/*
 * Checks the live-status list against the served data: what a row shows and the intent its map
 * icon starts, the status tabs and the name search, a search made before the first reply and an
 * error reply, and paging with load more. Rows are read through rows(), which waits until the
 * adapter holds the given count, so each count asserted also acts as the wait for the reply.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LiveStatusTest extends AppTestSupport {

    @Test
    public void listsTrackersAndMapIconOpensTheirLocation() {
        LiveStatus live = open(LiveStatus.class);
        RecyclerView list = live.findViewById(R.id.rvAll);
        List<String> rows = rows(list, 4);
        // A row joins name, type, status, battery, last report time and place; the time here is
        // today's midnight.
        assertEquals("City Car|Personal|Moving|Battery 84%|" + LocalDate.now() + " 00:00:00|Foxtrot Hill", rows.get(0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivLiveLocation).performClick();
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(TrackerLiveLocation.class.getName(), intent.getComponent().getClassName());
        // The location screen receives the tapped row's latitude, longitude and place as string
        // extras.
        assertEquals(Arrays.asList("10.5", "20.1", "Foxtrot Hill"),
                Arrays.asList(intent.getStringExtra("latitude"), intent.getStringExtra("longitude"), intent.getStringExtra("location")));
    }

    @Test
    public void tabsFilterByStatusAndSearchByName() {
        LiveStatus live = open(LiveStatus.class);
        RecyclerView list = live.findViewById(R.id.rvAll);
        rows(list, 4);
        TabLayout tabs = live.findViewById(R.id.tabs);
        // Tabs 1 to 3 each narrow the list to the trackers of one status, and tab 0 brings back
        // all four.
        tabs.getTabAt(1).select();
        assertEquals("School Bag", rows(list, 1).get(0).split("\\|")[0]);
        tabs.getTabAt(2).select();
        assertEquals("Office Scooter", rows(list, 2).get(1).split("\\|")[0]);
        tabs.getTabAt(3).select();
        assertEquals("Delivery Bike", rows(list, 1).get(0).split("\\|")[0]);
        tabs.getTabAt(0).select();
        rows(list, 4);

        // Lower-case car still finds City Car, so the search ignores case; an empty search
        // restores the full list.
        search(live, R.id.edtlivesearch, "car");
        assertEquals("City Car", rows(list, 1).get(0).split("\\|")[0]);
        search(live, R.id.edtlivesearch, "");
        rows(list, 4);
    }

    @Test
    public void searchBeforeTheFirstReplyAndAnErrorReplyKeepTheList() throws Exception {
        LiveStatus live = Robolectric.buildActivity(LiveStatus.class).create().get();
        RecyclerView list = live.findViewById(R.id.rvAll);
        // An empty search before any reply must not stop the list from filling to four rows.
        search(live, R.id.edtlivesearch, "");
        rows(list, 4);
        // From here every request gets a 500 with no body; once the progress dialog has closed,
        // the list must still hold its four rows.
        answerAll(500, "");
        ((TabLayout) live.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor("the error reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreAsksForFiveMoreUntilTheServerHasFewer() throws Exception {
        StringBuilder data = new StringBuilder(Files.readString(Path.of("src/test/resources/tracker-test.csv")));
        // Eighteen spare trackers for C100 bring the total to 22, so the first page shows 20, one
        // load more adds the last two, and a further click leaves the button gone.
        for (int i = 0; i < 18; i++) {
            data.append("tracker,9").append(i).append(",Spare ").append(i).append(",Other,C100,tbl_9").append(i).append('\n');
        }
        serve(data.toString());
        LiveStatus live = open(LiveStatus.class);
        RecyclerView list = live.findViewById(R.id.rvAll);
        rows(list, 20);
        View loadMore = live.findViewById(R.id.tvLoadMore);
        loadMore.performClick();
        rows(list, 22);
        loadMore.performClick();
        assertEquals(View.GONE, loadMore.getVisibility());
    }
}
