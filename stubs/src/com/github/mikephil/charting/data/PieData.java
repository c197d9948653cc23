/*
 * Stand-in for the pie chart of the MPAndroidChart library (com.github.mikephil.charting), which
 * no registry here serves: only the members this app calls. The chart draws its slices in the
 * data set's colours, without labels, animation or touch handling.
 */
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
