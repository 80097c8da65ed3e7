/*
 * Turns the dialog_apply_invite layout into an object holding its LinearLayout root and four
 * required children: one EditText and three TextViews. Callers inflate through either overload or
 * call bind on an existing tree. bind checks the IDs in a fixed order and fails on the first
 * absent one, so no partly filled binding is ever built.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * A view binding class for the layout dialog_apply_invite.xml.
 */
public final class DialogApplyInviteBinding implements ViewBinding {
    /**
     * Must be a LinearLayout, since bind casts the root to that type and throws ClassCastException
     * otherwise.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only EditText here, found under R.id.etApplyInviteCode; the other three children are
     * TextViews.
     */
    @NonNull
    public final EditText inviteCodeInput;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView submitButton;

    private DialogApplyInviteBinding(
        @NonNull LinearLayout rootView, @NonNull EditText inviteCodeInput,
        @NonNull TextView cancelButton, @NonNull TextView dialogTitle,
        @NonNull TextView submitButton) {
        this.rootView = rootView;
        this.inviteCodeInput = inviteCodeInput;
        this.cancelButton = cancelButton;
        this.dialogTitle = dialogTitle;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogApplyInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogApplyInviteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only contributes LayoutParams; attaching, when asked, happens through addView, so
        // the binding's root is always the inflated layout.
        View root = inflater.inflate(R.layout.dialog_apply_invite, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogApplyInviteBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out with its ID.
        int id;
        missingId: {
            // The lookup order fixes which ID is reported: if both etApplyInviteCode and tvSubmit
            // are absent, only etApplyInviteCode is named.
            id = R.id.etApplyInviteCode;
            EditText inviteCodeInput = rootView.findViewById(id);
            if (inviteCodeInput == null) {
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

            id = R.id.tvSubmit;
            TextView submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            // All four lookups succeeded; the cast to LinearLayout is the last check.
            return new DialogApplyInviteBinding((LinearLayout) rootView, inviteCodeInput,
                cancelButton, dialogTitle, submitButton);
        }
        // id still holds whichever ID failed; getResourceName turns it into its package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
