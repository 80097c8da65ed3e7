package com.valmerix.customViews;

import android.content.Context;

/**
 * The share screens' progress dialog: the app's LoadingDialog with a message.
 */
public class ProgressDialogHelper {

    public static void showProgressDialog(Context context, String message) {
        LoadingDialog.show(context, message);
    }

    public static void hideProgressDialog() {
        LoadingDialog.dismiss();
    }

    private ProgressDialogHelper() {
    }
}
