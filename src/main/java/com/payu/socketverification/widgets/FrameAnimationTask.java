/*
 * Timer task that, on each tick, hands a frame change to the dialog's activity UI thread, and
 * skips the tick once that activity is null, finishing or destroyed.
 */
package com.payu.socketverification.widgets;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.TimerTask;

class FrameAnimationTask extends TimerTask {

    final PayUProgressDialog dialog;
    final Drawable[] drawables;
    final ImageView imageView;
    /**
     * Starts at -1 so the first increment in FrameUpdateRunnable shows frame 0.
     */
    int frameIndex = -1;

    FrameAnimationTask(PayUProgressDialog dialog, Drawable[] drawables, ImageView imageView) {
        this.dialog = dialog;
        this.drawables = drawables;
        this.imageView = imageView;
    }

    @Override
    public synchronized void run() {
        if (dialog.activity != null && !dialog.activity.isFinishing() && !dialog.activity.isDestroyed()) {
            // Views may only be touched on the UI thread, so the frame change is posted there
            // instead of running on the Timer thread.
            dialog.activity.runOnUiThread(new FrameUpdateRunnable(this));
        }
    }
}
