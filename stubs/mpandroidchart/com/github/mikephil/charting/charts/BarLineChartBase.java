// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/** Charts with an x axis and a left and right y axis; the right axis shares the left one's range. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawBorders;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    /**
     * Only stored: this stub never zooms on a pinch, unlike MPAndroidChart, where pinch zoom
     * scales the x and y axes together.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /**
     * Only stored: dragging never pans the chart in this stub, unlike MPAndroidChart, where a drag
     * moves a zoomed chart.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * Only stored: no touch gesture scales the chart in this stub, unlike MPAndroidChart, where
     * this turns scaling on the axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** The chart shows its whole x range (no zooming), so this is the x axis minimum. */
    public float getLowestVisibleX() {
        calculateRanges();
        return xAxis.getAxisMinimum();
    }

    public float getHighestVisibleX() {
        calculateRanges();
        return xAxis.getAxisMaximum();
    }

    /** Pixel position of the entry in this view, measured against the given axis. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) return null;
        calculateRanges();
        updateContentRect();
        return new MPPointF(pixelX(e.getX()), pixelY(e.getY(), axis == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft));
    }

    /** Room on the x axis left and right of the outermost entries. */
    protected float xPadding() {
        return 0f;
    }

    /** Whether the value range always includes zero. */
    protected boolean rangeIncludesZero() {
        return false;
    }

    protected void calculateRanges() {
        if (!hasData()) return;
        xAxis.calculate(data.getXMin() - xPadding(), data.getXMax() + xPadding());
        float min = data.getYMin();
        float max = data.getYMax();
        if (rangeIncludesZero()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float range = Math.max(max - min, 1f);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            axis.calculate(min - range * axis.getSpaceBottom() / 100f, max + range * axis.getSpaceTop() / 100f);
        }
    }

    /** Sets contentRect for the current size, for use outside onDraw. */
    protected void updateContentRect() {
        RectF offsets = new RectF();
        calculateOffsets(offsets);
        contentRect.set(offsets.left, offsets.top, getWidth() - offsets.right, getHeight() - offsets.bottom);
    }

    protected float pixelX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return contentRect.left + (x - xAxis.getAxisMinimum()) / range * contentRect.width();
    }

    protected float pixelY(float y, YAxis axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return contentRect.bottom - (y - axis.getAxisMinimum()) / range * contentRect.height();
    }

    protected float pixelY(float y) {
        return pixelY(y, axisLeft);
    }

    /** Evenly spaced, rounded label values between the axis bounds. */
    private List<Float> labelValues(AxisBase axis) {
        List<Float> values = new ArrayList<>();
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        double raw = (max - min) / 5.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double step = (n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude;
        if (axis.isGranularityEnabled()) step = Math.max(step, axis.getGranularity());
        if (!(step > 0) || Double.isInfinite(step)) return values;
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-4; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private void setLabelPaint(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setColor(axis.getTextColor());
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        setLabelPaint(axis);
        float w = 0f;
        for (float v : labelValues(axis)) w = Math.max(w, textPaint.measureText(axis.formatLabel(v)));
        return w + dp(axis.getXOffset()) * 2f;
    }

    @Override
    protected void calculateOffsets(RectF offsets) {
        calculateRanges();
        float min = dp(10f);
        offsets.left += Math.max(min, labelWidth(axisLeft));
        offsets.right += Math.max(min, labelWidth(axisRight));
        float xLabels = 0f;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM_INSIDE) {
            setLabelPaint(xAxis);
            xLabels = textPaint.getFontSpacing() + dp(xAxis.getYOffset());
        }
        offsets.top += Math.max(min, xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabels : 0f);
        offsets.bottom += Math.max(min, xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabels : 0f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(contentRect, paint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas);
        drawDataSets(canvas);
        drawAxes(canvas);
        drawValueTexts(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(Color.BLACK);
            canvas.drawRect(contentRect, paint);
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.rgb(200, 200, 200));
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            for (float v : labelValues(axisLeft)) {
                float y = pixelY(v);
                canvas.drawLine(contentRect.left, y, contentRect.right, y, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            for (float v : labelValues(xAxis)) {
                float x = pixelX(v);
                canvas.drawLine(x, contentRect.top, x, contentRect.bottom, paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        // Only the left axis's limit lines are drawn, and without their labels, unlike
        // MPAndroidChart, which also draws the right axis's limit lines and each line's label.
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = pixelY(line.getLimit());
            if (y < contentRect.top || y > contentRect.bottom) continue;
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(contentRect.left, y, contentRect.right, y, paint);
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? contentRect.top : contentRect.bottom;
            canvas.drawLine(contentRect.left, y, contentRect.right, y, paint);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) continue;
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            float x = axis == axisLeft ? contentRect.left : contentRect.right;
            canvas.drawLine(x, contentRect.top, x, contentRect.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            setLabelPaint(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y;
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                y = contentRect.top - dp(xAxis.getYOffset()) - textPaint.descent();
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                y = contentRect.bottom - dp(xAxis.getYOffset()) - textPaint.descent();
            } else {
                y = contentRect.bottom + dp(xAxis.getYOffset()) - textPaint.ascent();
            }
            for (float v : labelValues(xAxis)) canvas.drawText(xAxis.formatLabel(v), pixelX(v), y, textPaint);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            setLabelPaint(axis);
            boolean left = axis == axisLeft;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float offset = dp(axis.getXOffset());
            float x = left ? (outside ? contentRect.left - offset : contentRect.left + offset)
                    : (outside ? contentRect.right + offset : contentRect.right - offset);
            textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float middle = (textPaint.descent() + textPaint.ascent()) / 2f;
            for (float v : labelValues(axis)) canvas.drawText(axis.formatLabel(v), x, pixelY(v, axis) - middle, textPaint);
        }
    }

    private void drawValueTexts(Canvas canvas) {
        if (data.getEntryCount() >= maxVisibleValueCount) return;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setTypeface(set.getValueTypeface());
            textPaint.setColor(set.getValueTextColor());
            for (Entry e : set.getValues()) {
                if (e == null) continue;
                canvas.drawText(set.formatValue(e.getY()), pixelX(e.getX()),
                        pixelY(e.getY() * phaseY) - dp(5f), textPaint);
            }
        }
    }

    protected abstract void drawDataSets(Canvas canvas);

    @Override
    protected void collectLegend() {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = data.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            legendLabels.add(set.getLabel());
            legendColors.add(set.getColor());
        }
    }

    /** Selects the entry nearest to the touch point along x, then along y. */
    @Override
    protected void highlightAt(float x, float y) {
        highlighted = null;
        highlightedEntry = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (Entry e : set.getValues()) {
                if (e == null) continue;
                float distance = Math.abs(pixelX(e.getX()) - x) * 1000f + Math.abs(pixelY(e.getY()) - y);
                if (distance < best) {
                    best = distance;
                    highlightedEntry = e;
                    highlighted = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
    }

    @Override
    protected MPPointF getMarkerPosition() {
        return new MPPointF(pixelX(highlightedEntry.getX()), pixelY(highlightedEntry.getY() * phaseY));
    }
}
