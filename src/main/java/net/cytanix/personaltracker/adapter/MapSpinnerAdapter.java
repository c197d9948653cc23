/*
 * Builds the ArrayAdapter behind the map screen's type spinner, using the spinner_text layout for
 * both the closed view and the dropdown rows. In the dropdown the first entry is drawn gray and
 * the others black, so the first entry reads as a hint.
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

public class MapSpinnerAdapter {

    public static ArrayAdapter<String> getAdapter(Context context, ArrayList<String> list) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,R.layout.spinner_text,list) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View v= super.getDropDownView(position, convertView, parent);
                TextView textView=(TextView)v;
                // Dropdown views are recycled and keep their old colour, so both branches set the
                // colour on every call.
                if(position==0)
                    textView.setTextColor(Color.GRAY);
                else
                    textView.setTextColor(Color.BLACK);
                return  v;
            }
        };
        arrayAdapter.setDropDownViewResource(R.layout.spinner_text);
        return arrayAdapter;
    }
}
