/*
 * Runs on the UI thread to advance the task's shared frame index, wrapping at the end, and to show
 * that drawable in the image view.
 */
package com.payu.socketverification.widgets;

class FrameUpdateRunnable implements Runnable {

    private final FrameAnimationTask task;

    FrameUpdateRunnable(FrameAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.dialog.activity != null) {
            task.frameIndex++;
            // Wraps past the last frame: with four drawables the index goes -1, 0, 1, 2, 3, 0, 1
            // and so on.
            if (task.frameIndex >= task.drawables.length) {
                task.frameIndex = 0;
            }
            // The old image and drawing cache are cleared before the next drawable is set.
            task.imageView.setImageBitmap(null);
            task.imageView.destroyDrawingCache();
            task.imageView.refreshDrawableState();
            task.imageView.setImageDrawable(task.drawables[task.frameIndex]);
        }
    }
}
