// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    @Override
    protected float xPadding() {
        return data.getBarWidth() / 2f;
    }

    @Override
    protected boolean rangeIncludesZero() {
        return true;
    }

    /** Writes the pixel rectangle of the bar for e into outputRect. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        if (e == null || !hasData()) {
            outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
            return;
        }
        calculateRanges();
        updateContentRect();
        barRect(e, 1f, outputRect);
    }

    private void barRect(BarEntry e, float phase, RectF out) {
        float half = data.getBarWidth() / 2f;
        // Bars grow from 0 clamped into the left axis range, so an axis of 5..20 gives a base of
        // 5. The library's getBarBounds grows them from 0 itself and first checks that the entry
        // belongs to a data set, which this stub skips.
        float base = Math.max(getAxisLeft().getAxisMinimum(), Math.min(0f, getAxisLeft().getAxisMaximum()));
        float top = base + (e.getY() - base) * phase;
        out.set(pixelX(e.getX() - half), pixelY(Math.max(top, base)), pixelX(e.getX() + half), pixelY(Math.min(top, base)));
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        RectF rect = new RectF();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e == null) continue;
                barRect(e, phaseY, rect);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(rect.left, contentRect.top, rect.right, contentRect.bottom, paint);
                }
                paint.setColor(set.getColor(j));
                canvas.drawRect(rect, paint);
                if (e == highlightedEntry) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(rect, paint);
                    paint.setAlpha(255);
                }
            }
        }
    }
}
