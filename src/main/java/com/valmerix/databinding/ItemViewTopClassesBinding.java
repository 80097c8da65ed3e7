/*
 * Wraps the item_view_top_classes layout in an object whose root is a CardView and that holds
 * typed references to an image, four LinearLayouts and eight TextViews. inflate builds the tree
 * and calls bind, which looks up every ID in declaration order. A binding is returned only when
 * all thirteen children are found; otherwise bind throws, naming the first missing one.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Instances come only from bind, since the constructor is private; all fields are final and set
 * once.
 */
public final class ItemViewTopClassesBinding implements ViewBinding {
    /**
     * Set by casting the view passed to bind, so the layout's root must be a CardView.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Typed as RoundedImageView from the makeramen library, so the view with ID ivImage in the
     * layout must be of that class or a subclass.
     */
    @NonNull
    public final RoundedImageView ivImage;
    @NonNull
    public final LinearLayout llCourseStats;
    @NonNull
    public final LinearLayout llDocuments;
    @NonNull
    public final LinearLayout llTests;
    @NonNull
    public final LinearLayout llVideos;
    @NonNull
    public final TextView tvDocumentCount;
    @NonNull
    public final TextView tvLabelDocuments;
    @NonNull
    public final TextView tvLabelTests;
    @NonNull
    public final TextView tvLabelVideos;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvTestCount;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvVideoCount;

    /**
     * Only assigns fields; the null checks are all done in bind before this is called.
     */
    private ItemViewTopClassesBinding(@NonNull CardView rootView, @NonNull RoundedImageView ivImage,
                                      @NonNull LinearLayout llCourseStats, @NonNull LinearLayout llDocuments,
                                      @NonNull LinearLayout llTests, @NonNull LinearLayout llVideos,
                                      @NonNull TextView tvDocumentCount, @NonNull TextView tvLabelDocuments,
                                      @NonNull TextView tvLabelTests, @NonNull TextView tvLabelVideos,
                                      @NonNull TextView tvPrice, @NonNull TextView tvTestCount,
                                      @NonNull TextView tvTitle, @NonNull TextView tvVideoCount) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.llCourseStats = llCourseStats;
        this.llDocuments = llDocuments;
        this.llTests = llTests;
        this.llVideos = llVideos;
        this.tvDocumentCount = tvDocumentCount;
        this.tvLabelDocuments = tvLabelDocuments;
        this.tvLabelTests = tvLabelTests;
        this.tvLabelVideos = tvLabelVideos;
        this.tvPrice = tvPrice;
        this.tvTestCount = tvTestCount;
        this.tvTitle = tvTitle;
        this.tvVideoCount = tvVideoCount;
    }

    @Override @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * No one-argument inflate is offered; when attachToParent is true, parent must be non-null,
     * because addView is called on it.
     */
    @NonNull
    public static ItemViewTopClassesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always passed as false, so the inflater only takes layout params from parent,
        // and the decision to add the view rests with attachToParent below.
        View root = inflater.inflate(R.layout.item_view_top_classes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks a nested chain of thirteen lookups; each found view unlocks the next, and the first
     * null drops out of the chain to the throw at the end.
     */
    @NonNull
    public static ItemViewTopClassesBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; if, say, tvPrice is missing, id equals R.id.tvPrice
        // when the chain falls through, and tvTestCount, tvTitle and tvVideoCount are never looked
        // up.
        int id = R.id.ivImage;
        RoundedImageView ivImage = rootView.findViewById(id);
        if (ivImage != null) {
            id = R.id.llCourseStats;
            LinearLayout llCourseStats = rootView.findViewById(id);
            if (llCourseStats != null) {
                id = R.id.llDocuments;
                LinearLayout llDocuments = rootView.findViewById(id);
                if (llDocuments != null) {
                    id = R.id.llTests;
                    LinearLayout llTests = rootView.findViewById(id);
                    if (llTests != null) {
                        id = R.id.llVideos;
                        LinearLayout llVideos = rootView.findViewById(id);
                        if (llVideos != null) {
                            id = R.id.tvDocumentCount;
                            TextView tvDocumentCount = rootView.findViewById(id);
                            if (tvDocumentCount != null) {
                                id = R.id.tvLabelDocuments;
                                TextView tvLabelDocuments = rootView.findViewById(id);
                                if (tvLabelDocuments != null) {
                                    id = R.id.tvLabelTests;
                                    TextView tvLabelTests = rootView.findViewById(id);
                                    if (tvLabelTests != null) {
                                        id = R.id.tvLabelVideos;
                                        TextView tvLabelVideos = rootView.findViewById(id);
                                        if (tvLabelVideos != null) {
                                            id = R.id.tvPrice;
                                            TextView tvPrice = rootView.findViewById(id);
                                            if (tvPrice != null) {
                                                id = R.id.tvTestCount;
                                                TextView tvTestCount = rootView.findViewById(id);
                                                if (tvTestCount != null) {
                                                    id = R.id.tvTitle;
                                                    TextView tvTitle = rootView.findViewById(id);
                                                    if (tvTitle != null) {
                                                        id = R.id.tvVideoCount;
                                                        TextView tvVideoCount = rootView.findViewById(id);
                                                        if (tvVideoCount != null) {
                                                            // The root cast happens only here, after every child
                                                            // lookup has succeeded.
                                                            return new ItemViewTopClassesBinding((CardView) rootView, ivImage, llCourseStats, llDocuments,
                                                                    llTests, llVideos, tvDocumentCount, tvLabelDocuments, tvLabelTests,
                                                                    tvLabelVideos, tvPrice, tvTestCount, tvTitle, tvVideoCount);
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
            }
        }
        // getResourceName converts the integer held in id into its package:type/entry name, so the
        // message names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
