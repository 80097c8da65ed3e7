/*
 * Shows a confirm dialog with a secondary and a primary button over an activity. Instances come
 * only from `create`, because the constructor is private. `showDialog` stores the callback, closes
 * any dialog it is still holding, then builds and shows a new one. The dialog is held in a field,
 * so one instance holds at most one dialog. Each button runs its callback method and then
 * dismisses the held dialog, which `dismiss` also clears.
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

import com.valmerix.databinding.TwoButtonDialogBinding;

public class TwoButtonDialog {

    public interface ConfirmCallback {
        void onSecondaryClick();
        void onPrimaryClick();
    }
    private final Activity activity;
    private AlertDialog dialog;
    private ConfirmCallback callback;

    /**
     * Loaded once per instance from the assets. It is applied to the message only when the title
     * is empty.
     */
    private final Typeface typeface;

    private TwoButtonDialog(Activity activity) {
        this.activity = activity;
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/lato_bold.ttf");
    }

    public static TwoButtonDialog create(Activity activity) {
        return new TwoButtonDialog(activity);
    }

    /**
     * Uses the fields rather than captured values, so clicks act on the callback and dialog from
     * the latest `showDialog` call.
     */
    private void onSecondaryClick(View view) {
        callback.onSecondaryClick();
        dialog.dismiss();
    }

    private void onPrimaryClick(View view) {
        callback.onPrimaryClick();
        dialog.dismiss();
    }

    /**
     * The `finally` block sets the field to null even if `dismiss` throws, so the next
     * `showDialog` starts with nothing held.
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

    public void showDialog(String title, String message, String secondaryButtonTitle, String primaryButtonTitle, final boolean isCancelable, ConfirmCallback callback) {
        if (activity == null || activity.isFinishing()) return;

        this.callback = callback;
        TwoButtonDialogBinding binding = TwoButtonDialogBinding.inflate(activity.getLayoutInflater());
        // An empty title hides the title view and shows the message at 16sp in the bold font.
        if (TextUtils.isEmpty(title)) {
            binding.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.tvMessage.setTypeface(typeface);
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setText(title);
        }
        binding.tvMessage.setText(message);
        binding.btnSecondary.setText(secondaryButtonTitle);
        binding.btnSecondary.setOnClickListener(this::onSecondaryClick);
        binding.btnPrimary.setText(primaryButtonTitle);
        binding.btnPrimary.setOnClickListener(this::onPrimaryClick);

        // Closes any dialog still held before replacing the field, so an older dialog is not left
        // on screen with nothing tracking it.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                    .setView(binding.getRoot())
                    .setCancelable(isCancelable)
                    .create();

        try {
            // The activity is checked again, adding the destroyed state, before showing.
            // Exceptions are only printed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
                if (dialog != null && dialog.getWindow() != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    // A transparent background inset by 20 pixels on each side leaves a margin
                    // around the layout.
                    InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
                    dialog.getWindow().setBackgroundDrawable(insetDrawable);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
