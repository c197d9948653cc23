/*
 * Stand-in for the pie chart of the MPAndroidChart library (com.github.mikephil.charting), which
 * no registry here serves: only the members this app calls. The chart draws its slices in the
 * data set's colours, without labels, animation or touch handling.
 */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
