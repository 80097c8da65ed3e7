/*
 * Binds the dialog_onetime_count layout: its LinearLayout root, two GridLayouts and nine TextViews
 * become final fields of one object. inflate builds the tree from the layout resource and passes
 * its root to bind, which checks all eleven IDs in a fixed order and constructs the binding only
 * when every one resolves. A missing ID stops the lookups at that point and ends in a
 * NullPointerException naming it.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * A view binding class for the layout dialog_onetime_count.xml.
 */
public final class DialogOnetimeCountBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed root to LinearLayout, so the layout's top element
     * must be that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.GridLayout1.
     */
    @NonNull
    public final GridLayout gridLayout1;

    /**
     * Found under R.id.GridLayout2, looked up separately from gridLayout1.
     */
    @NonNull
    public final GridLayout gridLayout2;

    @NonNull
    public final TextView attemptedCountText;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView markedCountText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView submitButton;

    @NonNull
    public final TextView timeLeftText;

    /**
     * Found under R.id.tvTimeLeftLabel, a separate view from timeLeftText, which comes from
     * R.id.tvTimeLeft.
     */
    @NonNull
    public final TextView timeLeftLabelText;

    /**
     * Found under R.id.tvUnAttemptedCount, the last ID bind checks.
     */
    @NonNull
    public final TextView unAttemptedCountText;

    /**
     * Private, so instances come only from bind, which has checked every field non-null before
     * construction.
     */
    private DialogOnetimeCountBinding(
        @NonNull LinearLayout rootView, @NonNull GridLayout gridLayout1,
        @NonNull GridLayout gridLayout2, @NonNull TextView attemptedCountText,
        @NonNull TextView cancelButton, @NonNull TextView dialogTitle,
        @NonNull TextView markedCountText, @NonNull TextView messageText,
        @NonNull TextView submitButton, @NonNull TextView timeLeftText,
        @NonNull TextView timeLeftLabelText, @NonNull TextView unAttemptedCountText) {
        this.rootView = rootView;
        this.gridLayout1 = gridLayout1;
        this.gridLayout2 = gridLayout2;
        this.attemptedCountText = attemptedCountText;
        this.cancelButton = cancelButton;
        this.dialogTitle = dialogTitle;
        this.markedCountText = markedCountText;
        this.messageText = messageText;
        this.submitButton = submitButton;
        this.timeLeftText = timeLeftText;
        this.timeLeftLabelText = timeLeftLabelText;
        this.unAttemptedCountText = unAttemptedCountText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOnetimeCountBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOnetimeCountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout root itself, not parent; addView
        // below attaches it only when requested.
        View root = inflater.inflate(R.layout.dialog_onetime_count, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, otherwise
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOnetimeCountBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out with its ID.
        int id;
        missingId: {
            // Lookups run in this order, so the first absent ID in this sequence is the one
            // reported even when several are missing.
            id = R.id.GridLayout1;
            GridLayout gridLayout1 = rootView.findViewById(id);
            if (gridLayout1 == null) {
                break missingId;
            }

            id = R.id.GridLayout2;
            GridLayout gridLayout2 = rootView.findViewById(id);
            if (gridLayout2 == null) {
                break missingId;
            }

            id = R.id.tvAttemptedCount;
            TextView attemptedCountText = rootView.findViewById(id);
            if (attemptedCountText == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.tvDialogTitle;
            TextView dialogTitle = rootView.findViewById(id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.tvMarkedCount;
            TextView markedCountText = rootView.findViewById(id);
            if (markedCountText == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.tvSubmit;
            TextView submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.tvTimeLeft;
            TextView timeLeftText = rootView.findViewById(id);
            if (timeLeftText == null) {
                break missingId;
            }

            // tvTimeLeftLabel and tvTimeLeft are checked separately; both must exist for bind to
            // succeed.
            id = R.id.tvTimeLeftLabel;
            TextView timeLeftLabelText = rootView.findViewById(id);
            if (timeLeftLabelText == null) {
                break missingId;
            }

            id = R.id.tvUnAttemptedCount;
            TextView unAttemptedCountText = rootView.findViewById(id);
            if (unAttemptedCountText == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; the LinearLayout cast can still throw
            // ClassCastException.
            return new DialogOnetimeCountBinding((LinearLayout) rootView, gridLayout1, gridLayout2,
                attemptedCountText, cancelButton, dialogTitle, markedCountText, messageText,
                submitButton, timeLeftText, timeLeftLabelText, unAttemptedCountText);
        }
        // Example: if tvMessage is absent, id was last set to R.id.tvMessage, so the exception
        // text ends with its resolved name in package:id/tvMessage form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
