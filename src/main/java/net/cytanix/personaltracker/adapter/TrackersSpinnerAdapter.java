/*
 * Builds a spinner adapter over a list of strings. It uses the spinner_text layout both for the
 * closed spinner and for its drop-down rows. In the drop-down, the first entry is colored gray and
 * every other entry black.
 */
package net.cytanix.personaltracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.cytanix.personaltracker.R;

public class TrackersSpinnerAdapter {
    public static ArrayAdapter<String> getAdapter(Context context, ArrayList<String> list) {
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(context,
                R.layout.spinner_text, list) {
            @Override
            public View getDropDownView(int position, View convertView,
                                         ViewGroup parent) {
                // The cast needs the root of spinner_text to be a TextView; any other root type
                // throws ClassCastException here.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // First item is shown in gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    // Black has to be set explicitly, because a recycled convertView may still
                    // carry the gray color from position 0.
                    tv.setTextColor(Color.BLACK);
                }

                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_text);
        return adapter;
    }
}
