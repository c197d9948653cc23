/*
 * Checks that WorkaroundMapFragment calls its listener on touch-down and touch-up but not on move,
 * and that its wrapper view still hands every touch to a touch listener set on it, whether or not
 * a fragment listener is set.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WorkaroundMapFragmentTest extends AppTestSupport {

    /**
     * Sends one single-pointer event at (5, 5) straight to the view, then recycles it because
     * obtain draws it from a shared pool.
     */
    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void callsTheListenerOnDownAndUpAndPassesTouchesOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkaroundMapFragment fragment = WorkaroundMapFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup map = (ViewGroup) fragment.getView();
        // The wrapper is taken as the last child of the fragment's root view.
        View wrapper = map.getChildAt(map.getChildCount() - 1);
        // One-element arrays let the lambdas count, since captured locals must be effectively
        // final.
        int[] passedOn = {0};
        wrapper.setOnTouchListener((v, event) -> {
            passedOn[0]++;
            return false;
        });

        touch(wrapper, MotionEvent.ACTION_DOWN);
        assertEquals(1, passedOn[0]);

        int[] calls = {0};
        fragment.setListener(() -> calls[0]++);
        touch(wrapper, MotionEvent.ACTION_DOWN);
        assertEquals(1, calls[0]);
        touch(wrapper, MotionEvent.ACTION_MOVE);
        assertEquals(1, calls[0]);
        touch(wrapper, MotionEvent.ACTION_UP);
        assertEquals(2, calls[0]);
        // Four events were sent in all, and each reached the touch listener.
        assertEquals(4, passedOn[0]);
    }
}
