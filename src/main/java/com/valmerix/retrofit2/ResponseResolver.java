/*
 * Base Retrofit callback that subclasses complete by implementing success and failure. A 2xx
 * response goes to success. Other responses are parsed by ErrorUtils, and transport failures are
 * mapped to code 900 with a readable message. Both error paths run through fireError, in this
 * order: it may send a feedback report, may show an alert, handles 401 by clearing the session and
 * returning to SplashActivity, and then calls failure. The Activity is held through a
 * WeakReference, and every step that touches it checks that it is still present.
 */
package com.valmerix.retrofit2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.activity.SplashActivity;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A basic implementation of the {@link Callback} to provide support for the {@link APIError} object in case of
 * non-success responses.
 */
public abstract class ResponseResolver<T> implements Callback<T> {

    /**
     * resolveNetworkError returns these messages. fireError also compares against
     * REMOTE_SERVER_FAILED_MESSAGE to recognise timeouts.
     */
    public static final String NO_INTERNET_MESSAGE = "No internet connection. Please connect to internet and try again.";
    public static final String REMOTE_SERVER_FAILED_MESSAGE = "Hey this seems unusual, our server is not responding. We are notifying our engineers to look into this right away. If the problem comes for more than a few hours, please send an email to support@app.example";
    public static final String UNEXPECTED_ERROR_OCCURRED = "Something went wrong. Please try again later";
    private static final String PARSING_ERROR = "Parsing error";
    /**
     * When this is false, onResponse leaves the shared LoadingDialog alone, but onFailure still
     * dismisses it.
     */
    private boolean showLoading = false;
    private boolean showError = false;
    /**
     * This value is only written into the feedback report. With the two-argument constructor it
     * stays null and appears there as "null".
     */
    private String apiParams;
    private final String apiName;
    private final WeakReference<Activity> weakActivity;

    public abstract void failure(APIError error);

    public abstract void success(T response);

    /**
     * This constructor shows no loading dialog and no error alert; errors reach only failure and
     * the 401 and report handling.
     */
    public ResponseResolver(Activity activity, String apiName) {
        this.weakActivity = new WeakReference<>(activity);
        this.apiName = apiName;
    }

    public ResponseResolver(Activity activity, String apiName, String apiParams) {
        this.weakActivity = new WeakReference<>(activity);
        this.apiName = apiName;
        this.apiParams = apiParams;
    }

    public ResponseResolver(Activity activity, boolean showLoading, String apiName, String apiParams) {
        this.weakActivity = new WeakReference<>(activity);
        this.showLoading = showLoading;
        this.apiName = apiName;
        this.apiParams = apiParams;
        // The dialog opens when the resolver is constructed, not when the call is enqueued, so the
        // resolver should be created right before the call. When the activity is null, a literal
        // text is used instead of the string resource.
        if (showLoading) {
            LoadingDialog.show(activity, activity == null ? "Loading..." : activity
                    .getString(R.string.loading));
        }
    }

    public ResponseResolver(Activity activity, boolean showLoading, boolean showError, String apiName, String apiParams) {
        this.weakActivity = new WeakReference<>(activity);
        this.showLoading = showLoading;
        this.showError = showError;
        this.apiName = apiName;
        this.apiParams = apiParams;
        if (showLoading) {
            LoadingDialog.show(activity, activity == null ? "Loading..." : activity
                    .getString(R.string.loading));
        }
    }

    /**
     * Runs on a 401 only when the "infinity_device_restricted" preference is not set. It clears
     * the user session and the "phonenumber" preferences, deletes the Firebase messaging token,
     * and restarts the app at SplashActivity. If the current screen is already SplashActivity,
     * only the clearing happens.
     */
    private void checkAuthorizationError(APIError errorResponse) {
        DebugLog.logError("response======", apiName + "");
        if (weakActivity != null && weakActivity.get() != null) {
            boolean deviceRestricted = PreferenceManager.getDefaultSharedPreferences(weakActivity.get()).getBoolean("infinity_device_restricted", false);
            if (errorResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && !deviceRestricted) {
                UserSessionStore.getInstance(weakActivity.get()).clearUserData();
                weakActivity.get().getSharedPreferences("phonenumber", Context.MODE_PRIVATE).edit().clear().apply();
                // Token deletion runs on a new thread, so the callback thread is not held up. Any
                // exception there is only printed.
                Thread thread = new Thread(() -> {
                    try {
                        FirebaseMessaging.getInstance().deleteToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                thread.start();
                if (!(weakActivity.get() instanceof SplashActivity)) {
                    weakActivity.get().finish();
                    Intent intent = new Intent(weakActivity.get(), SplashActivity.class);
                    // These flags start a new task and clear the back stack, so pressing Back
                    // cannot return to screens that used the old session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    weakActivity.get().startActivity(intent);
                }
            }
        }
    }

    private void fireError(APIError error) {
        // A report is sent for HTTP 500, or when the message equals the timeout text that
        // resolveNetworkError gives for SocketTimeoutException. For example, a timeout in
        // onFailure has code 900, but it matches on the message instead.
        if (weakActivity != null && weakActivity.get() != null &&
                (error.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR || error.getMessage().equalsIgnoreCase(REMOTE_SERVER_FAILED_MESSAGE))) {
            TelephonyManager manager = (TelephonyManager) weakActivity.get().getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = manager != null ? manager.getNetworkOperatorName() : "";
            String appMode = AppUtils.Companion.getMode(weakActivity.get());
            UserSessionStore store = new UserSessionStore(weakActivity.get());
            String deviceInfo = "Model: " + Build.MODEL + " \nManufacturer: " + Build.MANUFACTURER + " \nBrand: " + Build.BRAND +
                    " \nApp Version: 3.7.5_gateelec \nAndroid Version: " + Build.VERSION.RELEASE +
                    " \nCarrierName: " + carrierName + " \nMode: " + appMode;
            // The report combines the screen, the user name and id, the error, the API name and
            // the request parameters. The timeout text is shortened to "Server not responding".
            String message = "Screen: " + (weakActivity.get() != null ? weakActivity.get().toString() : "") +
                    " \n--Name: " + store.getUserName() +
                    " \n--UserId: " + store.getUserId() +
                    " \n--Error: " + (error.getMessage().equalsIgnoreCase(REMOTE_SERVER_FAILED_MESSAGE) ? "Server not responding" : error.getMessage()) +
                    " \n--ApiName: " + apiName +
                    " \n--ApiParams: " + apiParams;
            CommonParams.Builder builder = new CommonParams.Builder();
            // When the session has no token, a fixed fallback token is sent. The rating is always
            // 6 for these automatic reports.
            CommonParams params = builder.add("apiKey", "YOUR_API_KEY")
                    .add("token", !TextUtils.isEmpty(store.getToken()) ? store.getToken() : "IgVZE0UyJuo=")
                    .add("message", message)
                    .add("rating", 6)
                    .add("deviceInfo", deviceInfo)
                    .build();

            // This is fire-and-forget: both callbacks are empty, so a failed report is dropped.
            // Because it uses a plain Callback rather than a ResponseResolver, a failing report
            // cannot trigger another report.
            RestClient.getNewApiInterface()
                    .sendFeedback(params.getMap())
                    .enqueue(new Callback<StatusMessage>() {
                        @Override
                        public void onResponse(@NonNull Call<StatusMessage> call, @NonNull Response<StatusMessage> response) {

                        }

                        @Override
                        public void onFailure(@NonNull Call<StatusMessage> call, @NonNull Throwable t) {
                        }
                    });
        }
        // The alert appears only for resolvers built with showError true.
        if (weakActivity != null && weakActivity.get() != null && showError) {
            DebugLog.logError("response", apiName + "error" + error.getMessage());
            AlertDialog alertDialog = new AlertDialog.Builder(weakActivity.get())
                    .setMessage(error.getMessage())
                    .setPositiveButton(R.string.okay, (dialog, which) -> {
                    }).setCancelable(true).create();
            try {
                // Showing a dialog on a finishing or destroyed activity can fail. The state check
                // and the catch both stop that from crashing the callback.
                if (!weakActivity.get().isFinishing() && !weakActivity.get().isDestroyed())
                    alertDialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // The authorization check runs before failure, so by the time failure runs on a 401 the
        // session is already cleared and the screen may be finishing.
        checkAuthorizationError(error);
        failure(error);
    }

    /**
     * This maps transport exceptions to user messages. UnknownHostException and ConnectException
     * become the no-internet text, SocketTimeoutException becomes the server-not-responding text,
     * and JsonSyntaxException becomes "Parsing error". Anything else gets the generic message.
     */
    public static String resolveNetworkError(Throwable t) {
        DebugLog.logError("resolveNetworkError =", t.toString());
        if (t instanceof UnknownHostException) {
            return NO_INTERNET_MESSAGE;

        } else if (t instanceof SocketTimeoutException) {
            return REMOTE_SERVER_FAILED_MESSAGE;
        } else if (t instanceof ConnectException) {
            return NO_INTERNET_MESSAGE;
        } else if (t instanceof JsonSyntaxException) {
            return PARSING_ERROR;
        } else
            return UNEXPECTED_ERROR_OCCURRED;
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
        // 900 is not an HTTP status; it marks failures where no response arrived. The dialog is
        // dismissed here whether or not this resolver opened it.
        fireError(new APIError(900, resolveNetworkError(t)));
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // Only resolvers that opened the loading dialog close it here. A resolver without loading
        // therefore does not close a dialog opened for another call.
        if (LoadingDialog.isShowing() && showLoading) LoadingDialog.dismiss();
        if (response.isSuccessful()) {
            // Retrofit hands success a null body for empty-body responses such as 204, so
            // subclasses must handle a null value.
            success(response.body());
        } else {
            fireError(ErrorUtils.parseError(response));
        }
    }
}
