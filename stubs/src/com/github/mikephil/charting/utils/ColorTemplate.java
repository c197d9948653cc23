/*
 * Stand-in for the pie chart of the MPAndroidChart library (com.github.mikephil.charting), which
 * no registry here serves: only the members this app calls. The chart draws its slices in the
 * data set's colours, without labels, animation or touch handling.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    /** Green, red, amber and blue, in that order. */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(46, 125, 50), Color.rgb(198, 40, 40), Color.rgb(255, 160, 0), Color.rgb(21, 101, 192)
    };

    private ColorTemplate() {
    }
}
