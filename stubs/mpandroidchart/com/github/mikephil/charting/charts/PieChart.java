// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** Slices drawn clockwise from rotationAngle (0 = three o'clock); radii are percent of the pie's. */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    /**
     * This flag is only stored, and nothing in this stub turns the pie on drag, unlike
     * MPAndroidChart, which rotates an enabled pie with the finger.
     */
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        this.centerTextTypeface = typeface;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        this.entryLabelTypeface = typeface;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    private float radius() {
        return Math.max(0f, Math.min(contentRect.width(), contentRect.height()) / 2f - dp(8f));
    }

    private float sliceAngle(PieEntry e, float total) {
        return total <= 0f ? 0f : e.getValue() / total * 360f;
    }

    @Override
    protected void collectLegend() {
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e == null || e.getLabel() == null || e.getLabel().isEmpty()) continue;
            legendLabels.add(e.getLabel());
            legendColors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float cx = contentRect.centerX();
        float cy = contentRect.centerY();
        float r = radius();
        float space = r > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / r) : 0f;
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e == null) continue;
            float sweep = sliceAngle(e, total) * phaseY;
            // The selected slice grows by a fixed 6 dp here, whereas MPAndroidChart pushes it out
            // by the data set's selection shift.
            float sr = e == highlightedEntry ? r + dp(6f) : r;
            paint.setColor(set.getColor(i));
            float gap = sweep > space ? space : 0f;
            canvas.drawArc(new RectF(cx - sr, cy - sr, cx + sr, cy + sr), angle + gap / 2f, sweep - gap, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTypeface(centerTextTypeface);
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setColor(centerTextColor);
            drawCenteredLines(canvas, centerText.toString(), cx, cy, textPaint);
        }
        drawSliceTexts(canvas, set, total, cx, cy, r);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total, float cx, float cy, float r) {
        if (!set.isDrawValuesEnabled() && !drawEntryLabels) return;
        float textRadius = drawHole ? (r + r * holeRadius / 100f) / 2f : r * 0.65f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e == null) continue;
            float sweep = sliceAngle(e, total) * phaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            angle += sweep;
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && total > 0f ? e.getValue() / total * 100f : e.getValue();
                textPaint.setTypeface(set.getValueTypeface());
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                drawCenteredLines(canvas, set.formatValue(value), x, y, textPaint);
                y += textPaint.getFontSpacing();
            }
            if (drawEntryLabels && e.getLabel() != null) {
                textPaint.setTypeface(entryLabelTypeface);
                textPaint.setTextSize(dp(entryLabelTextSize));
                textPaint.setColor(entryLabelColor);
                drawCenteredLines(canvas, e.getLabel(), x, y, textPaint);
            }
        }
    }

    @Override
    protected void highlightAt(float x, float y) {
        highlighted = null;
        highlightedEntry = null;
        float dx = x - contentRect.centerX();
        float dy = y - contentRect.centerY();
        if (Math.hypot(dx, dy) > radius()) return;
        float touch = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touch - rotationAngle) % 360f + 360f) % 360f;
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e == null) continue;
            float end = start + sliceAngle(e, total);
            if (relative >= start && relative < end) {
                if (set.isHighlightEnabled()) {
                    highlightedEntry = e;
                    highlighted = new Highlight(i, e.getValue(), 0);
                }
                return;
            }
            start = end;
        }
    }

    @Override
    protected MPPointF getMarkerPosition() {
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e == null) continue;
            float sweep = sliceAngle(e, total);
            if (e == highlightedEntry) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = radius() * 0.8f;
                return new MPPointF(contentRect.centerX() + (float) Math.cos(mid) * r,
                        contentRect.centerY() + (float) Math.sin(mid) * r);
            }
            angle += sweep;
        }
        return new MPPointF(contentRect.centerX(), contentRect.centerY());
    }
}
