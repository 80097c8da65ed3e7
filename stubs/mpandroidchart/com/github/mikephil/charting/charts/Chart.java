// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view that draws the data it is given with Canvas. Tapping a value selects it and
 * shows the marker, if one is set; tapping it again clears the selection.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    /**
     * Handed out by getDescription but never drawn in this stub, unlike MPAndroidChart, which
     * draws an enabled description's text on the chart.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTapEnabled = true;
    protected int maxVisibleValueCount = 100;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected Highlight highlighted;
    protected Entry highlightedEntry;
    protected final RectF contentRect = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Labels and colours the legend shows, filled by subclasses. */
    protected final List<String> legendLabels = new ArrayList<>();
    protected final List<Integer> legendColors = new ArrayList<>();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        this.highlighted = null;
        this.highlightedEntry = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Extra room around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraLeft = left;
        this.extraTop = top;
        this.extraRight = right;
        this.extraBottom = bottom;
    }

    /**
     * The value is clamped and stored, but nothing reads it, because this stub has no drag or
     * fling. In MPAndroidChart the coefficient sets how quickly a fling slows down.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(true, durationMillisX, null);
        animatePhase(false, durationMillisY, null);
    }

    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animatePhase(false, durationMillis, easing);
    }

    private void animatePhase(final boolean x, int duration, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (easing != null) animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (x) phaseX = (float) a.getAnimatedValue();
            else phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            textPaint.setColor(Color.GRAY);
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        legendLabels.clear();
        legendColors.clear();
        collectLegend();
        RectF offsets = new RectF(dp(extraLeft), dp(extraTop), dp(extraRight), dp(extraBottom));
        reserveLegend(offsets);
        calculateOffsets(offsets);
        contentRect.set(offsets.left, offsets.top, getWidth() - offsets.right, getHeight() - offsets.bottom);
        drawChart(canvas);
        drawLegend(canvas);
        if (marker != null && highlighted != null && highlightedEntry != null) {
            MPPointF point = getMarkerPosition();
            marker.refreshContent(highlightedEntry, highlighted);
            marker.draw(canvas, point.x, point.y);
        }
    }

    /** Adds the room the chart itself needs (axis labels and such) to the offsets. */
    protected void calculateOffsets(RectF offsets) {
    }

    protected abstract void collectLegend();

    protected abstract void drawChart(Canvas canvas);

    /** Finds the value under the touch point, setting highlighted and highlightedEntry or clearing them. */
    protected abstract void highlightAt(float x, float y);

    protected abstract MPPointF getMarkerPosition();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData() || !highlightPerTapEnabled) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry before = highlightedEntry;
            highlightAt(event.getX(), event.getY());
            if (highlightedEntry != null && highlightedEntry == before) {
                highlighted = null;
                highlightedEntry = null;
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---- legend ----

    private float[] legendSize() {
        float form = dp(legend.getFormSize());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTypeface(legend.getTypeface());
        float lineHeight = textPaint.getFontSpacing();
        float gap = dp(legend.getXEntrySpace());
        float width = 0f, height = 0f, rowWidth = 0f, rowHeight = 0f;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (String label : legendLabels) {
            String[] lines = label.split("\n");
            float w = form + dp(4f) + maxWidth(lines) + gap;
            float h = Math.max(form, lines.length * lineHeight) + dp(legend.getYEntrySpace());
            if (vertical) {
                width = Math.max(width, w);
                height += h;
            } else {
                rowWidth += w;
                rowHeight = Math.max(rowHeight, h);
            }
        }
        if (!vertical) {
            width = rowWidth;
            height = rowHeight;
        }
        return new float[]{width, height};
    }

    private float maxWidth(String[] lines) {
        float w = 0f;
        for (String line : lines) w = Math.max(w, textPaint.measureText(line));
        return w;
    }

    private boolean legendAtSide() {
        return legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                && legend.getHorizontalAlignment() != Legend.LegendHorizontalAlignment.CENTER;
    }

    private void reserveLegend(RectF offsets) {
        if (!legend.isEnabled() || legend.isDrawInsideEnabled() || legendLabels.isEmpty()) return;
        float[] size = legendSize();
        if (legendAtSide()) {
            float w = size[0] + dp(legend.getXOffset());
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) offsets.left += w;
            else offsets.right += w;
        } else {
            float h = size[1] + dp(legend.getYOffset());
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) offsets.top += h;
            else offsets.bottom += h;
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || legendLabels.isEmpty()) return;
        float[] size = legendSize();
        float form = dp(legend.getFormSize());
        float lineHeight = textPaint.getFontSpacing();
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - size[0]) / 2f;
                break;
            case RIGHT:
                x = getWidth() - size[0] - dp(legend.getXOffset());
                break;
            default:
                x = dp(legend.getXOffset());
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = dp(legend.getYOffset());
                break;
            case CENTER:
                y = (getHeight() - size[1]) / 2f;
                break;
            default:
                y = getHeight() - size[1] - dp(legend.getYOffset());
        }
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float startX = x;
        for (int i = 0; i < legendLabels.size(); i++) {
            String[] lines = legendLabels.get(i).split("\n");
            paint.setColor(legendColors.get(i));
            canvas.drawRect(x, y + (lineHeight - form) / 2f, x + form, y + (lineHeight + form) / 2f, paint);
            for (int l = 0; l < lines.length; l++) {
                canvas.drawText(lines[l], x + form + dp(4f), y + l * lineHeight - textPaint.ascent(), textPaint);
            }
            float w = form + dp(4f) + maxWidth(lines) + dp(legend.getXEntrySpace());
            float h = Math.max(form, lines.length * lineHeight) + dp(legend.getYEntrySpace());
            if (vertical) {
                y += h;
                x = startX;
            } else {
                x += w;
            }
        }
    }

    /** Draws text that may hold line breaks, centred on (x, y). */
    protected void drawCenteredLines(Canvas canvas, String text, float x, float y, Paint p) {
        String[] lines = text.split("\n");
        float lineHeight = p.getFontSpacing();
        float top = y - lines.length * lineHeight / 2f - p.ascent();
        p.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + i * lineHeight, p);
        }
    }
}
