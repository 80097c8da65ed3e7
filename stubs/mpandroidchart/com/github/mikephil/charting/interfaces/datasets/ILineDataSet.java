// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet {
    IFillFormatter getFillFormatter();
}
