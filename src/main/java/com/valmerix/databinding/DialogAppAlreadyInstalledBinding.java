/*
 * Wraps the dialog_valmerix_already_installed layout so callers get its root and two required
 * TextViews as typed fields. Either inflate overload creates the view tree and hands it to bind,
 * which looks up tvCancel, then tvSwitchApp, and builds the instance only if both exist.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * A view binding class for the "app already installed" dialog layout.
 */
public final class DialogAppAlreadyInstalledBinding implements ViewBinding {
    /**
     * Cast in bind() from the root of R.layout.dialog_valmerix_already_installed. That layout's root
     * must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under R.id.tvCancel anywhere in the tree, including the root itself.
     */
    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView switchAppButton;

    private DialogAppAlreadyInstalledBinding(
        @NonNull LinearLayout rootView, @NonNull TextView cancelButton,
        @NonNull TextView switchAppButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.switchAppButton = switchAppButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAppAlreadyInstalledBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build LayoutParams from, so the root
        // comes back without them and unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppAlreadyInstalledBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so parent only supplies LayoutParams and inflate returns
        // the layout root rather than parent; attaching is left to addView below.
        View root = inflater.inflate(R.layout.dialog_valmerix_already_installed, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAppAlreadyInstalledBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out with its ID.
        int id;
        missingId: {
            id = R.id.tvCancel;
            // Assigning the generic findViewById result to a TextView inserts a runtime cast, so a
            // view of another type under this ID throws ClassCastException instead of breaking
            // out.
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                // Breaking here leaves id at R.id.tvCancel, so the error below names that view.
                break missingId;
            }

            id = R.id.tvSwitchApp;
            TextView switchAppButton = rootView.findViewById(id);
            if (switchAppButton == null) {
                break missingId;
            }

            return new DialogAppAlreadyInstalledBinding((LinearLayout) rootView, cancelButton,
                switchAppButton);
        }
        // For example, if only tvSwitchApp is absent, id is R.id.tvSwitchApp and the message ends
        // with its full name in package:id/tvSwitchApp form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
