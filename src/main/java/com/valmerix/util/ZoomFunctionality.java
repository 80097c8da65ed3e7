/*
 * Shows an image fitted inside the view and hands every touch to a PinchZoomListener, which
 * carries the zoom and drag. setMaxZoom passes its limit straight to that listener, which is
 * created once per view in the constructor.
 */
package com.valmerix.util;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.valmerix.customViews.pinchtozoom.PinchZoomListener;

/**
 * A full-screen image that can be pinched to zoom and dragged.
 */
@SuppressLint("ClickableViewAccessibility")
public class ZoomFunctionality extends AppCompatImageView {

    private final PinchZoomListener zoomListener;

    public ZoomFunctionality(Context context) {
        super(context);
        zoomListener = new PinchZoomListener(context);
        setScaleType(ScaleType.FIT_CENTER);
        setOnTouchListener(zoomListener);
    }

    public void setMaxZoom(float maxZoom) {
        zoomListener.setMaxZoom(maxZoom);
    }
}
