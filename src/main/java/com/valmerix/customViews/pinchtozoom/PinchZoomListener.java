/*
 * Drives an ImageView's image matrix from touch events. On the first touch that finds a laid-out
 * view with a drawable, the image is fitted inside the view and centered. After that, a
 * ScaleGestureDetector scales the matrix around the pinch focus, and single-finger moves translate
 * it while zoomed. zoom tracks the scale relative to the fitted size and is clamped to 1..maxZoom.
 * The listener keeps the last ImageView it was touched on and writes the shared matrix to it after
 * every change.
 */
package com.valmerix.customViews.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for an ImageView: pinch to zoom (1x up to the max zoom) and drag to pan while
 * zoomed. The image starts fitted to the view.
 */
public class PinchZoomListener implements View.OnTouchListener {

    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private float maxZoom = 3f;
    /**
     * Scale relative to the fitted image, not to the drawable's raw size: 1 means fitted.
     */
    private float zoom = 1f;
    private ImageView imageView;
    /**
     * Stays false until fitToView succeeds, so fitting is retried on each touch until the view has
     * a size and a drawable.
     */
    private boolean initialised = false;

    public PinchZoomListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The clamp can cut a step short, so the factor is recomputed from the clamped
                // value. For example, at zoom 2.5 with max 3 and a raw factor of 1.5, newZoom is 3
                // and the applied factor becomes 1.2.
                float newZoom = Math.max(1f, Math.min(maxZoom, zoom * factor));
                factor = newZoom / zoom;
                zoom = newZoom;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        // Values below 1 are raised to 1, so the clamp range in onScale is never empty.
        this.maxZoom = Math.max(1f, maxZoom);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Views other than ImageView are declined; returning false leaves the event to them.
        if (!(view instanceof ImageView)) {
            return false;
        }
        imageView = (ImageView) view;
        if (!initialised) {
            fitToView();
        }
        // The detector sees each event before the switch, so isInProgress below reflects this
        // event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only while zoomed in and with one finger, so a pinch does not
                // also drag the image.
                if (zoom > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    apply();
                }
                // last is updated even when nothing moved, so the next delta starts from here
                // instead of jumping.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to the other pointer: pointer 1 if pointer 0
                // went up, otherwise pointer 0. This stops the next one-finger move from jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        // Every event on an ImageView is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    private void fitToView() {
        Drawable drawable = imageView.getDrawable();
        // Without a drawable, or before layout gives a width, the fit cannot be computed and
        // initialised stays false.
        if (drawable == null || imageView.getWidth() == 0) {
            return;
        }
        // The smaller ratio fits the whole image. For example, a 1000x500 drawable in a 500x500
        // view gives 0.5, so it is drawn at 500x250, and the translate below offsets it by (0,
        // 125) to center it.
        float scale = Math.min((float) imageView.getWidth() / drawable.getIntrinsicWidth(),
                (float) imageView.getHeight() / drawable.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((imageView.getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                (imageView.getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        zoom = 1f;
        initialised = true;
        apply();
    }

    private void apply() {
        // The image matrix takes effect only with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }
}
