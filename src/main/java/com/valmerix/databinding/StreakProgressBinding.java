/*
 * Wraps a streak progress layout in an object that holds typed references to a card, layouts, a
 * progress bar and text views. Only bind is offered, so the caller must supply a view tree that
 * already exists, whose root is a LinearLayout. The first two lookups each throw on their own, and
 * the rest form a nested chain that falls through to one shared throw. In both styles the message
 * names the first missing ID, and the root is exposed as both rootView and llStreakProgress.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * Has no inflate method, so it can only wrap a view that has already been inflated or included by
 * other code.
 */
public final class StreakProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cvStreak;
    @NonNull
    public final LinearLayout llProgressLayout;
    /**
     * The same object as rootView: bind casts the root for this field and does not look it up.
     */
    @NonNull
    public final LinearLayout llStreakProgress;
    @NonNull
    public final ProgressBar pbStreakProgress;
    @NonNull
    public final RelativeLayout rlProgressAndText;
    @NonNull
    public final RelativeLayout rlTimeText;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvStreakDays;
    @NonNull
    public final TextView tvTimeLeft;

    private StreakProgressBinding(@NonNull LinearLayout rootView, @NonNull CardView cvStreak,
                                  @NonNull LinearLayout llProgressLayout, @NonNull LinearLayout llStreakProgress,
                                  @NonNull ProgressBar pbStreakProgress, @NonNull RelativeLayout rlProgressAndText,
                                  @NonNull RelativeLayout rlTimeText, @NonNull TextView tvProgress,
                                  @NonNull TextView tvStreakDays, @NonNull TextView tvTimeLeft) {
        this.rootView = rootView;
        this.cvStreak = cvStreak;
        this.llProgressLayout = llProgressLayout;
        this.llStreakProgress = llStreakProgress;
        this.pbStreakProgress = pbStreakProgress;
        this.rlProgressAndText = rlProgressAndText;
        this.rlTimeText = rlTimeText;
        this.tvProgress = tvProgress;
        this.tvStreakDays = tvStreakDays;
        this.tvTimeLeft = tvTimeLeft;
    }

    @Override @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Checks cvStreak and llProgressLayout with immediate throws, then resolves the remaining five
     * IDs through nested checks; either way a binding is returned only when all seven lookups
     * succeed.
     */
    @NonNull
    public static StreakProgressBinding bind(@NonNull View rootView) {
        // id must be updated before each lookup, because both kinds of throw read it to name the
        // missing view.
        int id = R.id.cvStreak;
        CardView cvStreak = rootView.findViewById(id);
        if (cvStreak == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.llProgressLayout;
        LinearLayout llProgressLayout = rootView.findViewById(id);
        if (llProgressLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // This cast runs before pbStreakProgress is looked up, so a root that is not a
        // LinearLayout fails here with ClassCastException, after the first two lookups have
        // succeeded.
        LinearLayout llStreakProgress = (LinearLayout) rootView;

        id = R.id.pbStreakProgress;
        ProgressBar pbStreakProgress = rootView.findViewById(id);
        if (pbStreakProgress != null) {
            id = R.id.rlProgressAndText;
            RelativeLayout rlProgressAndText = rootView.findViewById(id);
            if (rlProgressAndText != null) {
                // The resource ID is rl_timeText while the field is rlTimeText; the layout must
                // declare the underscored name for this lookup to succeed.
                id = R.id.rl_timeText;
                RelativeLayout rlTimeText = rootView.findViewById(id);
                if (rlTimeText != null) {
                    id = R.id.tvProgress;
                    TextView tvProgress = rootView.findViewById(id);
                    if (tvProgress != null) {
                        id = R.id.tvStreakDays;
                        TextView tvStreakDays = rootView.findViewById(id);
                        if (tvStreakDays != null) {
                            id = R.id.tvTimeLeft;
                            TextView tvTimeLeft = rootView.findViewById(id);
                            if (tvTimeLeft != null) {
                                return new StreakProgressBinding((LinearLayout) rootView, cvStreak, llProgressLayout, llStreakProgress,
                                        pbStreakProgress, rlProgressAndText, rlTimeText, tvProgress, tvStreakDays, tvTimeLeft);
                            }
                        }
                    }
                }
            }
        }
        // Reached only from the nested chain: a missing pbStreakProgress, rlProgressAndText,
        // rl_timeText, tvProgress, tvStreakDays or tvTimeLeft leaves id at that view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
