/*
 * Stand-in for the pie chart of the MPAndroidChart library (com.github.mikephil.charting), which
 * no registry here serves: only the members this app calls. The chart draws its slices in the
 * data set's colours, without labels, animation or touch handling.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour of the entry at index, the colours repeating when there are fewer. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
