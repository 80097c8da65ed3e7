/*
 * Keeps a single progress dialog in static fields. show finds an Activity behind the given
 * context, closes whatever dialog is up, builds a centered spinner with an optional text line, and
 * weakly remembers that activity for the no-argument show(). updateMessage edits the text in place
 * while a dialog is up and otherwise shows a new one. dismiss clears both fields, so isShowing and
 * updateMessage see no dialog afterwards. Each alias method routes to show or dismiss.
 */
package com.valmerix.customViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * One app-wide, non-cancelable progress dialog. Only one is shown at a time: showing it again
 * replaces the previous one. The no-argument show() reuses the last activity it was shown on.
 */
public class LoadingDialog {

    /**
     * Static, so it outlives any single activity. dismiss and the failure path reset it to null,
     * which makes isShowing read false.
     */
    private static Dialog dialog;
    private static TextView messageView;
    /**
     * Held weakly so a destroyed activity can still be collected. It starts empty, so calling
     * show() before any show(Context) finds null and shows nothing.
     */
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);

    private LoadingDialog() {
    }

    public static void show() {
        // If the remembered activity has been collected, get returns null and the call below
        // returns early.
        show(lastActivity.get(), null);
    }

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String message) {
        // Application or service contexts resolve to null here and nothing is shown, because the
        // dialog is built on an Activity.
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing first keeps a single dialog at a time. The old one is dismissed even when it
        // belongs to a different activity.
        dismiss();
        lastActivity = new WeakReference<>(activity);
        try {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Converts 24 dp to pixels. For example, density 2.0 gives 48 px of padding on each
            // side.
            int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(activity));
            messageView = new TextView(activity);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.WHITE);
            messageView.setText(message);
            // A null or empty message hides the text line, so only the spinner is visible.
            messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
            layout.addView(messageView);

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Back presses and touches outside cannot close it; only dismiss does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                // The window background is made transparent so just the layout's spinner and white
                // text are drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
        } catch (Exception e) {
            // If building or showing fails, both fields are cleared so isShowing reports false
            // instead of pointing at a half-built dialog.
            dialog = null;
            messageView = null;
        }
    }

    public static void showDialog(Context context) {
        show(context, null);
    }

    public static void showWithMessage(Context context, String message) {
        show(context, message);
    }

    /**
     * Changes the text of the dialog on screen; shows the dialog with that text when none is shown.
     */
    public static void updateMessage(Context context, String message) {
        // messageView is checked as well because dismiss and the failure path reset it together
        // with dialog.
        if (isShowing() && messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
        } else {
            show(context, message);
        }
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The window may already be gone with its activity.
        }
        // These run outside the try, so the state resets even when the window's dismiss threw.
        dialog = null;
        messageView = null;
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static boolean isDialogShowing() {
        return isShowing();
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested wrappers until an Activity appears. A non-wrapper base context, or null,
        // ends the loop and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
