/*
 * Lets a user start login either by phone number, which asks the server for a one-time code and
 * hands off to OTPInputActivity, or by Google sign-in, which is offered from the exit dialog shown
 * when back is pressed. onCreate binds the country code picker to the phone field, builds the
 * Google client and preselects the country from the mobile network. The Send button and the
 * keyboard Done action both reach onClick, which validates the number and calls sendOtp.
 * requestInProgress blocks a second request until a failure or onResume clears it. Google sign-in
 * runs from startGoogleSignIn to onActivityResult to handleGoogleSignIn, which posts the account
 * to the social login endpoint, saves the returned user and routes to the course picker or the
 * home screen.
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityLoginOtpBinding;
import com.valmerix.databinding.DialogExitBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.NetworkStatusChecker;
import com.valmerix.util.UserSessionStore;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Handles clicks for the back text and the Send button through onClick; all other views use inline
 * listeners.
 */
public class LoginOtpActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityLoginOtpBinding binding;
    /**
     * Holds the first word of the user's name, set just before JoinNewCourseActivity is launched;
     * the local variable of the same name inside handleGoogleSignIn is separate.
     */
    private String firstName = "";
    private FirebaseAnalytics analytics;
    /**
     * Binding of the most recent exit dialog. It is null until back is first pressed and is
     * replaced on each press, so status text always goes to the latest dialog.
     */
    private DialogExitBinding exitDialogBinding;
    private UserSessionStore userSessionManager;
    private SharedPreferences preferences;
    private Vibrator vibrator;
    /**
     * Deep link saved under clicked_link, read once in onCreate and routed after a Google login
     * that lands on the home screen.
     */
    private String clickedLink;
    /**
     * Stops two OTP requests from running at once. onClick sets it, and any failed response or
     * onResume clears it, but a 200 response leaves it set.
     */
    boolean requestInProgress = false;
    TelephonyManager telephonyManager;
    private GoogleSignInClient googleSignInClient;
    /**
     * Subscription of the OTP request, kept so onDestroy can cancel it.
     */
    private Disposable otpDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.Companion.setFullScreen(this);
        super.onCreate(savedInstanceState);
        binding = ActivityLoginOtpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        userSessionManager = new UserSessionStore(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        analytics = FirebaseAnalytics.getInstance(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        clickedLink = preferences.getString("clicked_link", "");
        // Linking the field lets the picker check the typed number against the selected country,
        // which isValidFullNumber in onClick relies on.
        binding.countryCodePicker.registerCarrierNumberEditText(binding.etPhone);
        // Only restyles the Send button and leaves it clickable, so onClick repeats the validity
        // check.
        binding.countryCodePicker.setPhoneNumberValidityChangeListener(isValidNumber -> {
            if (isValidNumber) {
                binding.btnSend.setTextColor(getResources().getColor(R.color.white_black));
                binding.btnSend.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
            } else {
                binding.btnSend.setTextColor(getResources().getColor(R.color.white_white));
                binding.btnSend.setBackgroundResource(R.drawable.btn_common_rounded_corner_grey_4);
            }
        });
        ImageView ivLogo = findViewById(R.id.ivLogo);
        String darkMode = AppUtils.Companion.getDarkMode(this);
        // Masks uiMode down to its night bits. The logo gets a white backdrop if either the app
        // setting or the system theme is dark.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (darkMode.equalsIgnoreCase("dark_mode_yes") || currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            ivLogo.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        binding.etPhone.requestFocus();
        InputMethodManager imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imgr != null){
            imgr.showSoftInput(binding.etPhone, InputMethodManager.SHOW_IMPLICIT);
        }

        // Done on the keyboard goes through performClick, so it takes the same validation and
        // duplicate guard as a tap on Send.
        binding.etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.btnSend.performClick();
                    return true;
                }
                return false;
            }
        });

        // googleSignInClient is created only here. When the Play services check fails it stays
        // null, and startGoogleSignIn falls into its catch block.
        if (AppUtils.Companion.checkPlayServices(LoginOtpActivity.this)) {
            // With the value 38 the condition below holds, because 38 is not between 40 and 43 and
            // is at most 46, so the first client ID is the one built.
            int type = Integer.parseInt("38");
            GoogleSignInOptions gso;
            // Some app variants sign in with a different OAuth client
            if (type != 40 && type != 41 && type != 42 && type != 43
                    && (type <= 46 || type == 62 || type == 63 || type == 64 || type == 65
                    || type == 66 || type == 67 || type == 68 || type == 71)) {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestProfile()
                        .requestEmail().requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").build();
            } else {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestProfile()
                        .requestEmail().requestIdToken("YOUR_ALTERNATE_WEB_CLIENT_ID.apps.googleusercontent.com").build();
            }

            googleSignInClient = GoogleSignIn.getClient(this, gso);
        }


        binding.tvBack.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        // Runs after the picker is bound to the phone field, so the network country preselects the
        // dial code.
        setCountryFromNetwork();
    }

    /**
     * Posts the number and country code as separate fields together with an app signature hash,
     * and branches on the status inside the response body rather than on transport success.
     */
    private void sendOtp(String phoneNumber, String countryCode) {
        String hashKey = AppUtils.Companion.getAppSignature(this);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", "")
                .add("phoneNumber", phoneNumber)
                .add("countryCode", countryCode)
                .add("hashKey", hashKey)
                .build();

        DebugLog.logError("login", "" + commonParams.getMap().toString());
        // The request runs on a new thread and results come back on the main thread, so the
        // callbacks can update views and start activities.
        RestClient.getNewApiInterfaceWithRxJava()
                .generateOTPForLogin(commonParams.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatusMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        otpDisposable = d;

                    }

                    @Override
                    public void onNext(StatusMessage statusMessage) {
                        // A status of 200 moves to code entry, passing the server message as
                        // securityCode along with the number and country code. requestInProgress
                        // stays true until onResume.
                        if (statusMessage.getStatus() == 200) {
                            Intent intent = new Intent(LoginOtpActivity.this, OTPInputActivity.class);
                            intent.putExtra("forgotPassword", true);
                            intent.putExtra("securityCode", statusMessage.getMessage());
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("countryCode", countryCode);
                            startActivity(intent);
                        } else if (statusMessage.getStatus() == 400) {
                            // A status of 400 shows the server's own message in a dialog, and any
                            // other status gets a generic toast. Both clear the guard so the user
                            // can try again.
                            requestInProgress = false;
                            CommonAlertDialog.create(LoginOtpActivity.this).showDialog(getString(R.string.error),
                                    statusMessage.getMessage(), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onButtonClick() {

                                        }
                                    });
                        } else {
                            requestInProgress = false;
                            Toast.makeText(LoginOtpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures also release the guard.
                        requestInProgress = false;
                        Toast.makeText(LoginOtpActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the loading dialog, then launches the Google account picker under request code 810,
     * which onActivityResult matches. If the launch throws, the dialog is dismissed here instead.
     */
    private void startGoogleSignIn() {
        try {
            LoadingDialog.show(this);
            startActivityForResult(googleSignInClient.getSignInIntent(), 810);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes to the exit dialog's status line only after that dialog has been inflated; before
     * that it does nothing.
     */
    private void showStatusText(String text) {
        if (exitDialogBinding != null) {
            exitDialogBinding.tvStatus.setText(text);
        }
    }

    /**
     * Sends the Google profile to the social login endpoint as a g+ user, together with the
     * install referrer, advertiser ID, carrier and country. A missing photo becomes an empty
     * string. Any exception while the request is built, such as one from a null account, is only
     * printed.
     */
    public void handleGoogleSignIn(GoogleSignInAccount refreshedAcct) {

        try {
            String email = refreshedAcct.getEmail();
            String firstName = refreshedAcct.getGivenName();
            String lastName = refreshedAcct.getFamilyName();
            String googleId = refreshedAcct.getId();
            String photoUrl = refreshedAcct.getPhotoUrl() != null ? refreshedAcct.getPhotoUrl().toString() : "";
            binding.loadingView.setVisibility(View.VISIBLE);
            showStatusText(getString(R.string.signin_up));
            String partner = preferences.getString("install_referrer", "");

            CommonParams commonParams = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("email", email)
                    .add("first_name", firstName)
                    .add("last_name", lastName)
                    .add("birthday_date", "")
                    .add("sex", "")
                    .add("access_token", "")
                    .add("pic_big", photoUrl)
                    .add("socialUserID", googleId)
                    .add("userType", "g+")
                    .add("AppVersion", 375)
                    .add("registrationUrl", partner)
                    .add("AndroidAdvertiserId", preferences.getString("AndroidAdvertiserId", ""))
                    .add("ER_CarrierName", AppConstants.carrierName + "")
                    .add("ER_CountryCode", AppConstants.countryCode + "")
                    .build();

            RestClient.getNewApiInterfaceWithRxJava()
                    .socialLogin(commonParams.getMap())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserData>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(final UserData user) {
                            binding.loadingView.setVisibility(View.GONE);
                            LoadingDialog.dismiss();
                            showStatusText("");
                            // A user counts as logged in only with a positive ID and a non-empty
                            // token. Otherwise a warning is shown and nothing is saved.
                            if (user == null || user.getUserId() <= 0 || TextUtils.isEmpty(user.getToken())) {
                                showStatusText(getString(R.string.sign_up_with_google));
                                CommonAlertDialog.create(LoginOtpActivity.this).showDialog(getString(R.string.warning),
                                        getString(R.string.error_credentials), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                                            @Override
                                            public void onButtonClick() {

                                            }
                                        });
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // These callbacks already run on the main thread, so
                                    // runOnUiThread executes this at once.
                                    AppUtils.Companion.sendDeviceInfo(LoginOtpActivity.this, user.getToken());
                                }
                            });

                            // A getIsFirstTime value of 1 marks a new account, which is logged as
                            // a signup.
                            if (user.getIsFirstTime() == 1) {
                                analytics.logEvent("Google_signup_successful", null);
                            }

                            AppUtils.Companion.cancelLoginReminder(LoginOtpActivity.this);

                            // Vibrates for 50 ms only if VIBRATE is granted, since calling vibrate
                            // without that permission throws a SecurityException.
                            if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                                vibrator.vibrate(50);
                            }
                            // The session is saved before the delayed navigation, so the next
                            // screen finds the user already stored.
                            userSessionManager.saveUser(user);
                            preferences.edit().putString("infinity_device_limit", "").apply();
                            // Navigation waits 200 ms on the main looper, and the success text is
                            // set inside that same delayed step.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showStatusText(getString(R.string.success_));
                                    // When isShowCourses is false the user goes to
                                    // JoinNewCourseActivity with a first name; when it is true the
                                    // user goes home. The clear-task flags drop the existing task,
                                    // so back does not return to login.
                                    if (!user.isShowCourses()) {
                                        Intent intent = new Intent(LoginOtpActivity.this, JoinNewCourseActivity.class);
                                        String[] firstName = user.getName().split(" ");
                                        // Takes the first word when the name contains a space and
                                        // the whole name otherwise: "Ana Maria" gives "Ana", and
                                        // "Ana" stays "Ana".
                                        LoginOtpActivity.this.firstName = firstName.length > 1 ? user.getName().split(" ")[0] : user.getName();
                                        intent.putExtra("first_name", LoginOtpActivity.this.firstName);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(LoginOtpActivity.this, HomeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                        // The saved deep link is routed after home starts and is
                                        // then removed, so it is followed only once.
                                        if (!TextUtils.isEmpty(clickedLink)) {
                                            Uri uri = Uri.parse(clickedLink);
                                            AppUtils.Companion.routeUri(uri, LoginOtpActivity.this, "");
                                            preferences.edit().remove("clicked_link").apply();
                                        }
                                    }
                                    // Closes the login screen in both branches.
                                    finish();
                                }
                            }, 200);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the loader is hidden and the dialog's status text goes
                            // back to the Google prompt.
                            binding.loadingView.setVisibility(View.GONE);
                            LoadingDialog.dismiss();
                            showStatusText(getString(R.string.sign_up_with_google));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the ISO code of the network country as the picker's default. The value can be empty
     * when the device is not registered on a network.
     */
    void setCountryFromNetwork() {
        if (telephonyManager != null) {
            String countryCode = telephonyManager.getNetworkCountryIso();
            binding.countryCodePicker.setCountryForNameCode(countryCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for the request code used in startGoogleSignIn; a null result is
        // ignored.
        if (requestCode == 810) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                if (result.isSuccess()) {
                    handleGoogleSignIn(result.getSignInAccount());
                } else {
                    // Status 12501 is treated as the user cancelling and gets the cancelled
                    // message, while any other failure gets the generic toast. Both paths dismiss
                    // the loader shown by startGoogleSignIn.
                    if (result.getStatus().getStatusCode() == 12501) {
                        Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                        LoadingDialog.dismiss();
                    } else {
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismiss();
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not call super. Instead it builds a new exit dialog each time, offering Google
        // sign-in or quitting, and cancelling the dialog keeps the user on this screen.
        exitDialogBinding = DialogExitBinding.inflate(getLayoutInflater());
        exitDialogBinding.btnGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginOTPScr_exit_popup_google",null);
                // Sign-in starts only when a network is available; otherwise the tap does nothing.
                if(NetworkStatusChecker.getInstance(LoginOtpActivity.this).isNetworkAvailable()) {
                    startGoogleSignIn();
                }
            }
        });
        exitDialogBinding.btnCancel.setText(R.string.cancel);
        exitDialogBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginOTPScr_exit_popup_quit",null);
                finish();
            }
        });

        AlertDialog infinityAlertDialog = new AlertDialog.Builder(this).setView(exitDialogBinding.getRoot()).setCancelable(true).create();

        // Showing a dialog for a finishing or destroyed activity fails with a window token error,
        // so the dialog is skipped in that case.
        if (!this.isFinishing() && !this.isDestroyed()) {
            analytics.logEvent("LoginOTPScr_exit_popup_view",null);
            infinityAlertDialog.show();
            if (infinityAlertDialog.getWindow() != null) {
                ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                // A transparent background inset by 20 pixels on each side leaves a margin around
                // the dialog layout.
                InsetDrawable inset = new InsetDrawable(color, 20);
                infinityAlertDialog.getWindow().setBackgroundDrawable(inset);
            }

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvBack) {
            analytics.logEvent("LoginOTPScr_exit",null);
            finish();
        } else if (id == R.id.btnSend) {
            analytics.logEvent("LoginOTPScr_submit_click",null);
            // An invalid number with the picker visible shows an error, and a valid number sends
            // only when no request is pending. With the picker hidden, an invalid number does
            // nothing.
            if (binding.countryCodePicker.getVisibility() == View.VISIBLE && !binding.countryCodePicker.isValidFullNumber()) {
                requestInProgress = false;
                CommonAlertDialog.create(LoginOtpActivity.this).showDialog(null, getString(R.string.error_invalid_phone_number),
                        getString(R.string.okay), false, () -> {
                        });
            } else if (binding.countryCodePicker.isValidFullNumber() && !requestInProgress) {
                requestInProgress = true;
                String countryCode = binding.countryCodePicker.getSelectedCountryCode();
                // The trimmed text of the field is sent as phoneNumber, with the picker's selected
                // code passed separately.
                sendOtp(binding.etPhone.getText().toString().trim(), countryCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the OTP callbacks from running against this destroyed activity.
        if (otpDisposable != null) {
            otpDisposable.dispose();
        }
        TwoButtonDialog.create(this).dismiss();
        CommonAlertDialog.create(this).dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logError("onresume", "call");
        // Clears the send guard whenever the screen comes back, for example after returning from
        // code entry, so a new code can be requested.
        requestInProgress = false;
    }
}
