/*
 * Shows one-button alert dialogs over an activity, built from an inflated layout. `showDialog` and
 * `showDialogWithButtonColor` fill the title, message and button, build an `AlertDialog`, keep it
 * in the `dialog` field and show it if the activity is still alive. `dismiss` works on that field.
 * A button click runs the listener given to that call and then closes the dialog it belongs to.
 * `showDialogWithButtonColor` differs in two ways: it leaves the title view visible when the title
 * is empty, and it colours the button text.
 */
package com.valmerix.commondialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valmerix.R;
import com.valmerix.databinding.CommonAlertDialogBinding;

public class CommonAlertDialog {
    private final Activity activity;
    private AlertDialog dialog;
    private ButtonClickListener listener;
    /**
     * Loaded once per instance from the assets. It is applied to the message only when there is no
     * title.
     */
    private final Typeface typeface;

    public CommonAlertDialog(Activity activity) {
        this.activity = activity;
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/lato_bold.ttf");
    }

    public interface ButtonClickListener {
        void onButtonClick();
    }

    public static CommonAlertDialog create(Activity activity) {
        return new CommonAlertDialog(activity);
    }

    /**
     * The `finally` block clears the field even when `dismiss` throws, so a second call does
     * nothing.
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog = null;
        }
    }

    public void showDialog(String title, String message, String buttonText, boolean isCancelable, ButtonClickListener listener) {
        // A null or finishing activity makes this return before anything is stored, so the
        // previous listener and dialog stay as they were.
        if (activity == null || activity.isFinishing()) return;

        this.listener = listener;
        CommonAlertDialogBinding binding = CommonAlertDialogBinding.inflate(activity.getLayoutInflater());
        // A null or empty title hides the title view and turns the message into the 16sp bold
        // heading.
        if (TextUtils.isEmpty(title)) {
            binding.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.tvMessage.setTypeface(typeface);
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setText(title);
        }
        binding.tvMessage.setText(message);
        binding.btnAction.setText(buttonText);

        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .setCancelable(isCancelable)
                .create();
        // The click uses the listener and dialog captured for this call, not the fields. A later
        // `showDialog` therefore does not redirect clicks on an older dialog.
        binding.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick();
                alertDialog.dismiss();
            }
        });
        dialog = alertDialog;

        try {
            // The activity is checked again, adding the destroyed state, just before `show`. Any
            // exception from showing is only printed, so callers never see a failure.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
                if (dialog != null && dialog.getWindow() != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    // A transparent background inset by 20 pixels on every side leaves a margin
                    // around the custom layout.
                    InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
                    dialog.getWindow().setBackgroundDrawable(insetDrawable);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogWithButtonColor(String title, String message, String buttonText, boolean isCancelable, ButtonClickListener listener, boolean align) {
        if (activity == null || activity.isFinishing()) return;

        this.listener = listener;
        CommonAlertDialogBinding binding = CommonAlertDialogBinding.inflate(activity.getLayoutInflater());
        // Unlike `showDialog`, the title view is not hidden here, so an empty title still takes
        // its space.
        if (TextUtils.isEmpty(title)) {
            binding.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.tvMessage.setTypeface(typeface);
        } else {
            binding.tvTitle.setText(title);
        }
        binding.tvMessage.setText(message);
        binding.btnAction.setText(buttonText);
        // Sets the button text to the `white_white` colour resource, which is the only visual
        // change from `showDialog`.
        binding.btnAction.setTextColor(ContextCompat.getColor(activity, R.color.white_white));
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .setCancelable(isCancelable)
                .create();
        binding.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick();
                alertDialog.dismiss();
            }
        });
        dialog = alertDialog;

        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
                if (dialog != null && dialog.getWindow() != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
                    dialog.getWindow().setBackgroundDrawable(insetDrawable);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
