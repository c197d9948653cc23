/*
 * Extends the map fragment with a transparent full-size overlay that reports the start and end of
 * each touch to a registered listener, while still passing every event on to the map. onCreateView
 * places the overlay on top of the map view, and setListener supplies the callback the overlay
 * calls.
 */
package net.cytanix.personaltracker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment {

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        // Adding the wrapper as the last child puts it above the map, so it sees every touch
        // first; the cast requires the map view to be a ViewGroup.
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public static WorkaroundMapFragment newInstance() {
        WorkaroundMapFragment f = new WorkaroundMapFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }
    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP notify the listener; moves and cancels pass through
            // without a callback. If no listener has been set, the call throws, and the exception
            // is caught and printed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        mListener.onTouch();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    try {
                        mListener.onTouch();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            // Returning the superclass result hands the event on unchanged, so the map still pans
            // and zooms.
            return super.dispatchTouchEvent(event);
        }
    }
    public interface OnTouchListener {

        void onTouch();
    }
}
