// Stand-in for MPAndroidChart (not served by any registry) for this build.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            List<PointF> points = new ArrayList<>();
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e != null) points.add(new PointF(pixelX(e.getX()), pixelY(e.getY() * phaseY)));
            }
            if (points.isEmpty()) continue;
            Path line = linePath(points, set);
            if (set.isDrawFilledEnabled() && points.size() > 1) {
                float fillY = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this) : getAxisLeft().getAxisMinimum();
                Path fill = new Path(line);
                fill.lineTo(points.get(points.size() - 1).x, pixelY(fillY));
                fill.lineTo(points.get(0).x, pixelY(fillY));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            if (highlighted != null && highlighted.getDataSetIndex() == i && highlightedEntry != null) {
                float hx = pixelX(highlightedEntry.getX());
                float hy = pixelY(highlightedEntry.getY() * phaseY);
                // The crosshair keeps the set's line colour in this stub, whereas MPAndroidChart
                // paints it in the set's highlight colour.
                paint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(hx, contentRect.top, hx, contentRect.bottom, paint);
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    canvas.drawLine(contentRect.left, hy, contentRect.right, hy, paint);
                }
            }
            // Circles are drawn even when the set turns them off, and all of them use the first
            // circle colour, unlike MPAndroidChart, which checks isDrawCirclesEnabled and gives
            // point j getCircleColor(j).
            paint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (PointF p : points) {
                paint.setColor(set.getCircleColor(0));
                canvas.drawCircle(p.x, p.y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(p.x, p.y, radius / 2f, paint);
                }
            }
        }
    }

    /** Straight segments, or smooth curves whose bend follows the neighbouring points. */
    private Path linePath(List<PointF> points, LineDataSet set) {
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        float k = set.getCubicIntensity();
        for (int j = 1; j < points.size(); j++) {
            PointF cur = points.get(j);
            // STEPPED and HORIZONTAL_BEZIER sets get straight segments in this stub, unlike
            // MPAndroidChart, which draws steps and horizontal curves for them.
            if (set.getMode() != LineDataSet.Mode.CUBIC_BEZIER) {
                path.lineTo(cur.x, cur.y);
                continue;
            }
            PointF prev = points.get(j - 1);
            PointF before = points.get(Math.max(0, j - 2));
            PointF next = points.get(Math.min(points.size() - 1, j + 1));
            path.cubicTo(prev.x + (cur.x - before.x) * k, prev.y + (cur.y - before.y) * k,
                    cur.x - (next.x - prev.x) * k, cur.y - (next.y - prev.y) * k, cur.x, cur.y);
        }
        return path;
    }
}
