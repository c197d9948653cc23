/*
 * Checks that TrackerLiveLocation, opened with latitude, longitude and location extras given as
 * strings, shows exactly one marker titled with the location at those coordinates, centres the
 * camera on it at zoom 11, and finishes when the back arrow is clicked.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TrackerLiveLocationTest extends AppTestSupport {

    @Test
    public void marksThePassedLocationAndBackCloses() {
        // The coordinates go in as text, so the screen has to parse them; "12.5" and "-3.25" must
        // come back as the doubles in the expected LatLng.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackerLiveLocation.class)
                .putExtra("latitude", "12.5").putExtra("longitude", "-3.25").putExtra("location", "Hotel Row");
        TrackerLiveLocation screen = open(TrackerLiveLocation.class, intent);
        GoogleMap map = map(screen);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(12.5, -3.25), map.getMarkers().get(0).getPosition());
        assertEquals("Hotel Row", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(12.5, -3.25), map.getCameraPosition().target);
        // A tolerance of 0 means the zoom must be exactly 11.
        assertEquals(11f, map.getCameraPosition().zoom, 0);

        screen.findViewById(R.id.iv_arrow).performClick();
        assertTrue(screen.isFinishing());
    }
}
