/*
 * Binds filter_time_bottom_sheet_dialog, a ConstraintLayout holding a heading TextView, a
 * RadioGroup and four RadioButtons, to typed fields. The single inflate method takes a
 * LayoutInflater, an optional parent and an attach flag, inflates the layout and hands its root to
 * bind. bind looks the six IDs up one by one and throws on the first that is absent.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * A view binding class for the layout filter_time_bottom_sheet_dialog.xml.
 */
public final class FilterTimeBottomSheetBinding implements ViewBinding {
    /**
     * Root type is ConstraintLayout; bind casts to it, so a different top element in the layout
     * causes ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Comes from R.id.hadingBottom; the field name and the ID spelling differ, so search the
     * layouts for hadingBottom.
     */
    @NonNull
    public final TextView headingBottomText;

    @NonNull
    public final RadioButton radio30DaysButton;

    @NonNull
    public final RadioButton radio7DaysButton;

    @NonNull
    public final RadioButton radioAllTimeButton;

    /**
     * The group is looked up by its own ID and each button by its own; bind does not check that
     * the buttons sit inside the group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton radioYesterdayButton;

    private FilterTimeBottomSheetBinding(
        @NonNull ConstraintLayout rootView, @NonNull TextView headingBottomText,
        @NonNull RadioButton radio30DaysButton, @NonNull RadioButton radio7DaysButton,
        @NonNull RadioButton radioAllTimeButton, @NonNull RadioGroup radioGroup,
        @NonNull RadioButton radioYesterdayButton) {
        this.rootView = rootView;
        this.headingBottomText = headingBottomText;
        this.radio30DaysButton = radio30DaysButton;
        this.radio7DaysButton = radio7DaysButton;
        this.radioAllTimeButton = radioAllTimeButton;
        this.radioGroup = radioGroup;
        this.radioYesterdayButton = radioYesterdayButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterTimeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for LayoutParams; attachToRoot false keeps the returned view equal
        // to the layout root.
        View root = inflater.inflate(R.layout.filter_time_bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterTimeBottomSheetBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out with its ID.
        int id;
        missingId: {
            id = R.id.hadingBottom;
            TextView headingBottomText = rootView.findViewById(id);
            if (headingBottomText == null) {
                break missingId;
            }

            // Button IDs use underscores, such as radio_30days, while the group uses radioGroup;
            // any layout change must keep these exact spellings.
            id = R.id.radio_30days;
            RadioButton radio30DaysButton = rootView.findViewById(id);
            if (radio30DaysButton == null) {
                break missingId;
            }

            id = R.id.radio_7days;
            RadioButton radio7DaysButton = rootView.findViewById(id);
            if (radio7DaysButton == null) {
                break missingId;
            }

            id = R.id.radio_all_time;
            RadioButton radioAllTimeButton = rootView.findViewById(id);
            if (radioAllTimeButton == null) {
                break missingId;
            }

            // The group is checked after three buttons and before radio_yesterday, so that order
            // decides the reported ID when more than one is absent.
            id = R.id.radioGroup;
            RadioGroup radioGroup = rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radio_yesterday;
            RadioButton radioYesterdayButton = rootView.findViewById(id);
            if (radioYesterdayButton == null) {
                break missingId;
            }

            return new FilterTimeBottomSheetBinding((ConstraintLayout) rootView, headingBottomText,
                radio30DaysButton, radio7DaysButton, radioAllTimeButton, radioGroup,
                radioYesterdayButton);
        }
        // id holds the last ID tried, which is the missing one; for example R.id.radio_7days
        // resolves to a name ending in id/radio_7days.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
