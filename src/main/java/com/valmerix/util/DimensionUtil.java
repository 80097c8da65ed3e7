package com.valmerix.util;

import android.content.res.Resources;

public class DimensionUtil {

    /** dp to pixels with the system's display density. */
    public static int scaleByDefaultDensity(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private DimensionUtil() {
    }
}
