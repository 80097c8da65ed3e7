/*
 * Wraps the view tree of an infinity banner layout in an object that holds typed references to its
 * required child views. Only bind is offered, so the caller must supply a view tree that already
 * exists, whose root is a LinearLayout. bind looks up each ID in turn and either returns a fully
 * filled binding or throws, naming the first ID it could not find.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * There is no inflate method, so an instance can only be made by calling bind on a view that was
 * already inflated or included elsewhere.
 */
public final class InfinityBannerBinding implements ViewBinding {
    /**
     * Set by casting the view given to bind, so that view must be a LinearLayout or bind fails
     * with ClassCastException at construction.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cvInfinityBanner;
    @NonNull
    public final ImageView ivLogo;
    /**
     * Declared as a ConstraintLayout despite its ll prefix; the lookup in bind assigns the found
     * view to this type.
     */
    @NonNull
    public final ConstraintLayout llInfinityBanner;
    @NonNull
    public final LinearLayout llInfinityBannerMain;
    @NonNull
    public final TextView tvAdMainText;
    @NonNull
    public final TextView tvAdSubText;
    @NonNull
    public final TextView tvAdSubText2;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvStart;
    @NonNull
    public final TextView tvTimer;
    /**
     * Kept as a plain View, so callers get only what View itself offers, such as visibility and
     * background, with no widget-specific methods.
     */
    @NonNull
    public final View viewSeparator1;

    private InfinityBannerBinding(@NonNull LinearLayout rootView, @NonNull CardView cvInfinityBanner,
                                @NonNull ImageView ivLogo, @NonNull ConstraintLayout llInfinityBanner,
                                @NonNull LinearLayout llInfinityBannerMain,
                                @NonNull TextView tvAdMainText, @NonNull TextView tvAdSubText,
                                @NonNull TextView tvAdSubText2, @NonNull TextView tvPrice,
                                @NonNull TextView tvStart, @NonNull TextView tvTimer,
                                @NonNull View viewSeparator1) {
        this.rootView = rootView;
        this.cvInfinityBanner = cvInfinityBanner;
        this.ivLogo = ivLogo;
        this.llInfinityBanner = llInfinityBanner;
        this.llInfinityBannerMain = llInfinityBannerMain;
        this.tvAdMainText = tvAdMainText;
        this.tvAdSubText = tvAdSubText;
        this.tvAdSubText2 = tvAdSubText2;
        this.tvPrice = tvPrice;
        this.tvStart = tvStart;
        this.tvTimer = tvTimer;
        this.viewSeparator1 = viewSeparator1;
    }

    @Override @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Checks the eleven child IDs in declaration order; each one that is found lets the next
     * lookup run, and the first null skips straight to the throw.
     */
    @NonNull
    public static InfinityBannerBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at the throw it names the view that was missing;
        // for example, if tvTimer is absent the message names tvTimer, and viewSeparator1 is never
        // looked up.
        int id = R.id.cvInfinityBanner;
        CardView cvInfinityBanner = rootView.findViewById(id);
        if (cvInfinityBanner != null) {
            id = R.id.ivLogo;
            ImageView ivLogo = rootView.findViewById(id);
            if (ivLogo != null) {
                id = R.id.llInfinityBanner;
                ConstraintLayout llInfinityBanner = rootView.findViewById(id);
                if (llInfinityBanner != null) {
                    id = R.id.llInfinityBannerMain;
                    LinearLayout llInfinityBannerMain = rootView.findViewById(id);
                    if (llInfinityBannerMain != null) {
                        id = R.id.tvAdMainText;
                        TextView tvAdMainText = rootView.findViewById(id);
                        if (tvAdMainText != null) {
                            id = R.id.tvAdSubText;
                            TextView tvAdSubText = rootView.findViewById(id);
                            if (tvAdSubText != null) {
                                id = R.id.tvAdSubText2;
                                TextView tvAdSubText2 = rootView.findViewById(id);
                                if (tvAdSubText2 != null) {
                                    id = R.id.tvPrice;
                                    TextView tvPrice = rootView.findViewById(id);
                                    if (tvPrice != null) {
                                        id = R.id.tvStart;
                                        TextView tvStart = rootView.findViewById(id);
                                        if (tvStart != null) {
                                            id = R.id.tvTimer;
                                            TextView tvTimer = rootView.findViewById(id);
                                            if (tvTimer != null) {
                                                id = R.id.viewSeparator1;
                                                View viewSeparator1 = rootView.findViewById(id);
                                                if (viewSeparator1 != null) {
                                                    // The cast is applied only after all eleven children
                                                    // have been found, so a wrong root type shows up
                                                    // only when every ID is present.
                                                    return new InfinityBannerBinding((LinearLayout) rootView, cvInfinityBanner,
                                                            ivLogo, llInfinityBanner, llInfinityBannerMain,
                                                            tvAdMainText, tvAdSubText, tvAdSubText2, tvPrice,
                                                            tvStart, tvTimer, viewSeparator1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs whenever any lookup returns null; the message carries the resource name of the last
        // ID assigned to id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
