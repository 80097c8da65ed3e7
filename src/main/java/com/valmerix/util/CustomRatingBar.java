/*
 * Wraps RatingBar so callers read and set the rating as a score and hear only changes the user
 * makes. setOnScoreChanged wraps the given listener in the platform's rating listener, which drops
 * changes made in code through setScore or setRating.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A star rating bar that reports each score the user picks.
 */
public class CustomRatingBar extends RatingBar {

    public interface OnScoreChanged {
        void onScoreChanged(float score);
    }

    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getScore() {
        return getRating();
    }

    public void setScore(float score) {
        setRating(score);
    }

    /** Only the user's own changes are reported, not setScore. */
    public void setOnScoreChanged(final OnScoreChanged listener) {
        // A null listener clears the platform listener. A new listener replaces any set before,
        // since the bar holds only one.
        if (listener == null) {
            setOnRatingBarChangeListener(null);
            return;
        }
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser) {
                listener.onScoreChanged(rating);
            }
        });
    }
}
