// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** Soft colours for extra slices or sets. */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 170, 210), Color.rgb(240, 160, 150), Color.rgb(170, 210, 160),
            Color.rgb(240, 210, 140), Color.rgb(190, 160, 210)
    };
}
