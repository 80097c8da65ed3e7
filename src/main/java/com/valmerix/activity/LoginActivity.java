/*
 * Runs the sign-in screen. Email/password, Google and Facebook logins each post to a REST backend.
 * When the reply carries a positive user id and a non-empty token, the screen stores the user
 * through UserSessionStore, reports the device and moves to either JoinNewCourseActivity or
 * HomeActivity. The email path first fetches server-side demo preferences and then hands off to
 * animateAndNavigate, while the two social paths navigate from their own delayed runnables.
 * Request codes 810, 501 and 502 link startActivityForResult calls to branches in
 * onActivityResult. Pending RxJava subscriptions collect in one CompositeDisposable and delayed
 * runnables in one Handler, and onDestroy clears both.
 */
package com.valmerix.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.ActivityLoginBinding;
import com.valmerix.databinding.DialogExitBinding;
import com.valmerix.databinding.DialogLoginErrorBinding;
import com.valmerix.datamodels.DemoPref;
import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.datamodels.UserData;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.FormValidator;
import com.valmerix.util.NetworkStatusChecker;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.facebookutil.FacebookLoginCallback;
import com.valmerix.util.facebookutil.FacebookLoginHelper;
import com.valmerix.util.facebookutil.SocialUserDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles its own clicks through onClick, which onCreate registers for seven views: the two social
 * buttons, the password eye, the OTP, forgot-password and sign-up links, and the sign-in button.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Request code checked in onActivityResult; a result for it, whether OK or cancelled, ends in
     * animateAndNavigate.
     */
    private final int saveCredentialsRequestCode = 501;

    private static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
    private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    private GoogleSignInClient googleSignInClient;
    private Vibrator vibrator;
    private SharedPreferences prefs;
    /**
     * Assigned only by the email login success path and read by animateAndNavigate, so it must be
     * filled before that method's delayed runnable runs.
     */
    private UserData user;
    private FormValidator formValidator;
    private UserSessionStore sessionManager;
    private ActivityLoginBinding binding;
    private CallbackManager callbackManager;
    /**
     * Tracks whether the password field currently shows plain text; each ivShow click flips it.
     */
    private boolean passwordVisible;
    /**
     * Shared by the login error popup and the exit popup; each build overwrites it, and onDestroy
     * dismisses whichever was built last.
     */
    private AlertDialog dialog;
    private FirebaseAnalytics analytics;
    /**
     * Makes the LoginScr_email_filled event fire at most once per activity instance, however often
     * the email is edited.
     */
    private boolean emailFilledTracked;
    /**
     * Holds the first word of the server-side name before it is passed to JoinNewCourseActivity;
     * loginWithGoogle has a local of the same name and writes this field through
     * LoginActivity.this.
     */
    private String firstName = "";
    private String gender = "";
    /**
     * Read from the clicked_link preference in onCreate. When non-empty it is sent with email
     * login and routed after HomeActivity starts, and then the preference is removed.
     */
    private String clickedLink;
    /**
     * Set when the exit popup is built and cleared when it is dismissed; while set,
     * setGoogleButtonText writes to it instead of googleButton.
     */
    private TextView dialogGoogleButton;
    private TextView googleButton;
    /**
     * Every RxJava request adds its subscription here in onSubscribe so onDestroy can cancel the
     * calls still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created while the activity is constructed on the main thread, so the delayed navigation
     * runnables run on the UI thread; onDestroy drops any that are still pending.
     */
    private final Handler handler = new Handler();

    /**
     * Posts the entered credentials to the signIn endpoint through a ResponseResolver. A valid
     * user leads on to loadDemoPreferences and then navigation, and every other outcome restores
     * the sign-in button and shows a dialog.
     */
    private void loginWithEmail(String email, String password) {
        // Builds the registration source from the stored referrer and the clicked link. A referrer
        // abc with a link xyz gives "Referrer: abc URL: xyz", a link alone gives " URL: xyz" with
        // a leading space, and neither gives an empty string.
        String installerReferrer = prefs.getString("install_referrer", "");
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(installerReferrer)) sb.append("Referrer: " + installerReferrer);

        if (!TextUtils.isEmpty(clickedLink)) sb.append(" URL: " + clickedLink);

        installerReferrer = sb.toString();

        // Sends the user name and password as given, the referrer string built above, and the
        // carrier and country values read from AppConstants at call time.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userName", email)
                .add("Password", password)
                .add("AppVersion", 375)
                .add("registrationUrl", installerReferrer)
                .add("ER_CarrierName", "" + AppConstants.carrierName)
                .add("ER_CountryCode", "" + AppConstants.countryCode)
                .build();
        DebugLog.logDebug(TAG, "apiCallForLogin: ........");
        // The call is enqueued asynchronously; the resolver receives the endpoint name and the
        // parameter dump along with the success and failure callbacks.
        RestClient.getNewApiInterface().signIn(commonParams.getMap()).enqueue(new ResponseResolver<UserData>(this, false, false, "SignIn", commonParams.toString()) {
            @Override
            public void success(UserData userData) {
                DebugLog.logDebug(TAG, "success:...........$" + userData);
                // A reply counts as a login only with a user id above zero and a non-empty token;
                // a null body, or for example id 0, falls to the credentials warning below.
                if (userData != null && userData.getUserId() > 0 && !TextUtils.isEmpty(userData.getToken())) {
                    analytics.logEvent("LoginScr_login_successful", null);
                    LoginActivity.this.user = userData;

                    // The session is stored before loadDemoPreferences runs, so the demo fetch and
                    // later screens already see the signed-in user.
                    sessionManager.updateUserData(user);
                    // runOnUiThread runs the block at once if this callback is already on the main
                    // thread, and otherwise posts it there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.Companion.sendDeviceInfo(LoginActivity.this, userData.getToken());
                            loadDemoPreferences(userData.getToken());
                        }
                    });
                    // Clears the infinity_device_limit preference after each successful email
                    // login.
                    prefs.edit().putString("infinity_device_limit", "").apply();
                } else {
                    // Restores the label, opacity and colour that onClick changed to the
                    // signing-in state, so the user can try again.
                    binding.btnLogin.setText(R.string.sign_in);
                    binding.btnLogin.setAlpha(1);
                    binding.btnLogin.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white_black));
                    CommonAlertDialog.create(LoginActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
                }
            }

            @Override
            public void failure(APIError error) {
                // Every failure first logs the event and resets the button, then picks a dialog by
                // the error text.
                analytics.logEvent("LoginScr_login_failed", null);
                DebugLog.logDebug(TAG, "failure: ........." + error.getMessage());
                binding.btnLogin.setText(R.string.sign_in);
                binding.btnLogin.setAlpha(1);
                binding.btnLogin.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white_black));
                // Messages that mention email or password in any letter case get the custom popup
                // with retry and OTP options; "Invalid Password", for example, lowercases to
                // contain password. Empty messages and all others use the generic dialog.
                if (!TextUtils.isEmpty(error.getMessage()) && (error.getMessage().toLowerCase().contains("email") || error.getMessage().toLowerCase().contains("password"))) {
                    final DialogLoginErrorBinding dialogBinding = DialogLoginErrorBinding.inflate(getLayoutInflater());
                    dialogBinding.tvMessage.setText(error.getMessage());
                    // Only closes the popup and keeps the filled form for another try.
                    dialogBinding.tvTryEmail.setOnClickListener(view -> {
                        analytics.logEvent("LoginScr_loginFail_tryEmail_click", null);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                    // Opens LoginOtpActivity and closes the popup; this activity stays below it in
                    // the stack.
                    dialogBinding.tvLoginWithOtp.setOnClickListener(view -> {
                        analytics.logEvent("LoginScr_loginFail_otp_click", null);
                        startActivity(new Intent(LoginActivity.this, LoginOtpActivity.class));
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                    // Kept in the shared dialog field so the two option handlers above can dismiss
                    // it.
                    dialog = new AlertDialog.Builder(LoginActivity.this)
                            .setView(dialogBinding.getRoot())
                            .setCancelable(true)
                            .create();
                    try {
                        // Showing a dialog for a finishing or destroyed activity throws a window
                        // token error, so this check and the surrounding try stop a late network
                        // reply from crashing the screen.
                        if (!isFinishing() && !isDestroyed()) {
                            dialog.show();
                            if (dialog != null && dialog.getWindow() != null) {
                                // A transparent background inset by 20 pixels on each side lets
                                // the custom layout's own shape show, with a margin around it.
                                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                                InsetDrawable inset = new InsetDrawable(back, 20);
                                dialog.getWindow().setBackgroundDrawable(inset);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonAlertDialog.create(LoginActivity.this).showDialog(null, error.getMessage(), LoginActivity.this.getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the user's server-stored flags on an IO thread with the new token, copies the
     * recognised keys into a DemoSharedPrefs and persists them. Navigation through
     * animateAndNavigate follows from onNext and onError, so a populated list, an empty list and a
     * failed fetch all move on.
     */
    private void loadDemoPreferences(String token) {
        CommonParams commonParams = new CommonParams.Builder().add("token", token).add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterfaceWithRxJava().getSharedPreferences(commonParams.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DemoPref>() {
            @Override
            public void onNext(DemoPref pref) {
                // A null or empty list skips the copying and persisting, but onNext still
                // navigates at its end.
                if (pref.getSharedPreferences() != null && pref.getSharedPreferences().size() != 0) {
                    ArrayList<DemoPref.SharedPreference> preferences = pref.getSharedPreferences();
                    DemoSharedPrefs demoSharedPrefs = new DemoSharedPrefs();
                    // Keys match case-insensitively, so demoreport fills the same setter as
                    // demoReport. Unrecognised keys are skipped, and a key that repeats keeps the
                    // value of its last occurrence.
                    for (DemoPref.SharedPreference p : preferences) {
                        if (p.getKey().equalsIgnoreCase("demoReport")) {
                            demoSharedPrefs.setDemoReport(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoHaveDoubt")) {
                            demoSharedPrefs.setDemoHaveDoubt(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoAnswer")) {
                            demoSharedPrefs.setDemoAnswer(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoContacts")) {
                            demoSharedPrefs.setDemoContacts(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoContactChat")) {
                            demoSharedPrefs.setDemoContactChat(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoCourseContent")) {
                            demoSharedPrefs.setDemoCourseContent(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoImproveCourse")) {
                            demoSharedPrefs.setDemoImproveCourse(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoLeaveCourse")) {
                            demoSharedPrefs.setDemoLeaveCourse(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoWriteUp")) {
                            demoSharedPrefs.setDemoWriteUp(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoForumRules")) {
                            demoSharedPrefs.setDemoForumRules(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSearchContent")) {
                            demoSharedPrefs.setDemoSearchContent(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSearchCourse")) {
                            demoSharedPrefs.setDemoSearchCourse(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSearchTest")) {
                            demoSharedPrefs.setDemoSearchTest(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSearchPeople")) {
                            demoSharedPrefs.setDemoSearchPeople(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSubCourse")) {
                            demoSharedPrefs.setDemoSubCourse(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSubCourseAll")) {
                            demoSharedPrefs.setDemoSubCourseAll(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSubCourseVideo")) {
                            demoSharedPrefs.setDemoSubCourseVideo(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSubCourseDocs")) {
                            demoSharedPrefs.setDemoSubCourseDocs(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoSubCourseTests")) {
                            demoSharedPrefs.setDemoSubCourseTests(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoUpvote")) {
                            demoSharedPrefs.setDemoUpvote(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoStudyGroup")) {
                            demoSharedPrefs.setDemoStudyGroup(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoInvite")) {
                            demoSharedPrefs.setDemoInvite(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoRecentlyViewed")) {
                            demoSharedPrefs.setDemoRecentlyViewed(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoEnrolledCourses")) {
                            demoSharedPrefs.setDemoEnrolledCourses(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoRecommendedCourses")) {
                            demoSharedPrefs.setDemoRecommendedCourses(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoTrendingTests")) {
                            demoSharedPrefs.setDemoTrendingTests(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoRecentContent")) {
                            demoSharedPrefs.setDemoRecentContent(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoLeaveLearn")) {
                            demoSharedPrefs.setDemoLeaveLearn(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoDynamicTest")) {
                            demoSharedPrefs.setDemoDynamicTest(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoLearnTab")) {
                            demoSharedPrefs.setDemoLearnTab(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoDiscussTab")) {
                            demoSharedPrefs.setDemoDiscussTab(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoProfileTab")) {
                            demoSharedPrefs.setDemoProfileTab(p.getValue());
                        } else if (p.getKey().equalsIgnoreCase("demoPhoneRotate")) {
                            demoSharedPrefs.setDemoPhoneRotate(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("userActivationReadDoc")) {
                            DebugLog.logError("userActivationReadDoc",p.getValue()+"");
                            demoSharedPrefs.setUserActivationReadDoc(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("userActivationAttemptTest")) {
                            DebugLog.logError("userActivationAttemptTest",p.getValue()+"");
                            demoSharedPrefs.setUserActivationAttemptTest(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("userActivationWatchVideo")) {
                            DebugLog.logError("userActivationWatchVideo",p.getValue()+"");
                            demoSharedPrefs.setUserActivationWatchVideo(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("userActivationDynamicTest")) {
                            DebugLog.logError("userActivationDynamicTest",p.getValue()+"");
                            demoSharedPrefs.setUserActivationDynamicTest(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("userActivationExploreCourse")) {
                            DebugLog.logError("userActivationExploreCourse",p.getValue()+"");
                            demoSharedPrefs.setUserActivationExploreCourse(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("userActivationCourse")) {
                            DebugLog.logError("userActivationCourse",p.getValue()+"");
                            demoSharedPrefs.setUserActivationCourse(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("userActivationComplete")) {
                            DebugLog.logError("userActivationComplete",p.getValue()+"");
                            demoSharedPrefs.setUserActivationComplete(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("hasOpenedEditProfile")) {
                            demoSharedPrefs.setHasOpenedEditProfile(p.getValue());
                        }else if (p.getKey().equalsIgnoreCase("dontAskRating")) {
                            demoSharedPrefs.setDontAskRating(p.getValue());
                        }
                    }
                    // Written once after the loop, so all recognised values are saved together in
                    // one call.
                    demoSharedPrefs.setSharedPrefs(LoginActivity.this);
                }
                // Reached for both a populated and an empty list, after any saving above.
                animateAndNavigate();
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch still completes the login; only the stored demo flags are left
                // unchanged.
                animateAndNavigate();

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered so that onDestroy can cancel this request if the screen goes away
                // first.
                disposables.add(d);
            }
        });
    }

    /**
     * Shows the loading dialog and launches the Google account chooser under request code 810,
     * whose result onActivityResult passes to loginWithGoogle. If googleSignInClient was never
     * built, the resulting exception is caught: the dialog is dismissed and a toast is shown.
     */
    private void startGoogleSignIn() {
        try {
            LoadingDialog.show(this);
            Intent singInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(singInIntent, 810);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.dismiss();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from onStop; the null check covers the case where onCreate did not build the client
     * because Google sign-in was unavailable.
     */
    private void signOutGoogle() {
        if (googleSignInClient != null)
            googleSignInClient.signOut();
    }

    /**
     * Runs before super.onCreate and setContentView in onCreate, since requestWindowFeature is
     * rejected once content has been set.
     */
    private void setupFullScreenWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Starts the Facebook flow through FacebookLoginHelper with the shared callbackManager. Only
     * onUserDetails continues to the backend via handleFacebookUser; a cancel shows a toast and an
     * error shows a dialog.
     */
    private void loginWithFacebook() {
        DebugLog.logDebug(TAG, "onSuccess: ");
        FacebookLoginHelper loginHelper = new FacebookLoginHelper(this);
        loginHelper.login(callbackManager, new FacebookLoginCallback() {
            @Override
            public void onCancel(String cancelled) {
                DebugLog.logError(TAG, "onCancel: ////----" + cancelled);
                Toast.makeText(LoginActivity.this, "Facebook login cancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                DebugLog.logError(TAG, "onError: " + exception.getMessage());
                CommonAlertDialog.create(LoginActivity.this).showDialog(null, LoginActivity.this.getString(R.string.fb_login_unsuccessful), LoginActivity.this.getString(R.string.ok), true, new CommonAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                    }
                });
            }

            @Override
            public void onUserDetails(SocialUserDetails user) {
                DebugLog.logError(TAG, "onSuccess: 22");
                handleFacebookUser(user);
            }
        });
    }

    /**
     * Shared finish of the email path. It cancels the login reminder, buzzes, plays a 200 ms
     * colour swap on the sign-in button and, after 500 ms, stores the user and leaves. The
     * navigation delay is longer than the animation, so the success text is visible before the
     * switch.
     */
    private void animateAndNavigate() {
        AppUtils.Companion.cancelLoginReminder(LoginActivity.this);
        // Buzzes for 50 ms only when the app holds the VIBRATE permission; without it the buzz is
        // skipped and the rest runs unchanged.
        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            vibrator.vibrate(50);
        }
        AnimatorSet animSet = new AnimatorSet();
        // The two animators start together. The text colour moves from white to the ARGB value
        // 0xff021D3A, while the background moves from that value to white.
        ObjectAnimator textColorAnim = ObjectAnimator.ofObject(binding.btnLogin, "textColor", new ArgbEvaluator(), Color.WHITE, 0xff021D3A).setDuration(200);
        ObjectAnimator bgColorAnim = ObjectAnimator.ofObject(binding.btnLogin, "backgroundColor", new ArgbEvaluator(), 0xff021D3A, Color.WHITE).setDuration(200);
        animSet.playTogether(textColorAnim, bgColorAnim);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The label is blanked while the colours change and replaced with the success
                // string when the animation ends.
                binding.btnLogin.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.btnLogin.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.black_white));
                binding.btnLogin.setText(R.string.success_);
                binding.btnLogin.setBackgroundColor(getResources().getColor(R.color.white_blue));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animSet.start();
        // Runs 500 ms later on the main-thread handler; onDestroy removes it if the activity is
        // torn down first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stores the email user a second time just before leaving, using the field set in
                // loginWithEmail.
                sessionManager.updateUserData(user);
                // Users whose record says not to show courses go to JoinNewCourseActivity with a
                // first name; all others go to HomeActivity.
                if (!user.isShowCourses()) {
                    Intent intent = new Intent(LoginActivity.this, JoinNewCourseActivity.class);
                    // Uses the first word when the name contains a space and the whole name
                    // otherwise: "Alpha Beta" gives Alpha, and "Alpha" alone also gives Alpha.
                    firstName = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
                    intent.putExtra("first_name", firstName);
                    // CLEAR_TASK together with NEW_TASK empties the task before the next screen
                    // starts, so pressing back there cannot return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // A pending deep link is recorded with the session token, routed on top of
                    // HomeActivity, and then removed from preferences so it is routed only once.
                    if (!TextUtils.isEmpty(clickedLink)) {
                        final Uri uri = Uri.parse(clickedLink);
                        AppUtils.Companion.saveAppOpenLink(LoginActivity.this, clickedLink, sessionManager.getToken());
                        AppUtils.Companion.routeUri(uri, LoginActivity.this, "");
                        prefs.edit().remove("clicked_link").apply();
                    }
                }
                finish();
            }
        }, 500);
    }

    /**
     * Only credentials with no account type, that is id and password pairs, feed the email login;
     * federated credentials are ignored.
     */
    private void onCredentialRetrieved(Credential credential) {
        if (credential.getAccountType() == null)
            loginWithEmail(credential.getId(), credential.getPassword());
    }

    /**
     * Sends progress or result text to the exit popup's Google button while that popup exists, and
     * otherwise to the main screen's button.
     */
    private void setGoogleButtonText(String text) {
        if (dialogGoogleButton != null)
            dialogGoogleButton.setText(text);
        else
            googleButton.setText(text);
    }

    /**
     * Sends the chosen Google account's email, names, id and photo link to socialLogin with
     * userType g+, pulsing googleButton until a reply arrives. A valid reply stores the session
     * and navigates after 200 ms, an invalid reply restores the button and warns, and a call error
     * restores the button without a dialog.
     */
    public void loginWithGoogle(final GoogleSignInAccount acct) {
        try {
            final String email = acct.getEmail();
            final String firstName = acct.getGivenName();
            final String lastName = acct.getFamilyName();
            final String userId = acct.getId();
            // A missing photo becomes an empty string rather than null.
            final String gpImage = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";

            binding.progressBar.setVisibility(View.VISIBLE);
            setGoogleButtonText(getString(R.string.signin_in));
            // Opacity pulses from 0 to 1 and back every 500 ms with no end. onNext and onError
            // both cancel it, and the opacity is then reset to 1 because cancel leaves the view at
            // whatever value it had reached.
            final ObjectAnimator anim = ObjectAnimator.ofFloat(googleButton, View.ALPHA, 0f, 1f);
            anim.setDuration(500);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.start();
            String installerReferrer = prefs.getString("install_referrer", "");

            // birthday_date and access_token are sent empty, and sex takes the gender field, which
            // starts as an empty string.
            CommonParams commonParams = new CommonParams.Builder().
                    add("apiKey", "YOUR_API_KEY")
                    .add("email", email)
                    .add("first_name", firstName)
                    .add("last_name", lastName)
                    .add("birthday_date", "")
                    .add("sex", gender)
                    .add("access_token", "")
                    .add("pic_big", gpImage)
                    .add("socialUserID", userId)
                    .add("userType", "g+")
                    .add("AppVersion", 375)
                    .add("registrationUrl", installerReferrer)
                    .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
                    .add("ER_CarrierName", "" + AppConstants.carrierName)
                    .add("ER_CountryCode", "" + AppConstants.countryCode)
                    .build();

            // Schedulers.newThread runs the call on a fresh thread, and observeOn brings the
            // callbacks back to the main thread, so the view updates below touch views on the UI
            // thread.
            RestClient.getNewApiInterfaceWithRxJava().socialLogin(commonParams.getMap()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(final UserData data) {
                    binding.progressBar.setVisibility(View.GONE);
                    anim.cancel();
                    setGoogleButtonText("");
                    // Same success rule as the email path: a user id above zero and a non-empty
                    // token.
                    if (data.getUserId() > 0 && !TextUtils.isEmpty(data.getToken())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.Companion.sendDeviceInfo(LoginActivity.this, data.getToken());
                            }
                        });
                        // A getIsFirstTime value of 1 is the case logged as a Google sign-up.
                        if (data.getIsFirstTime() == 1) {
                            analytics.logEvent("Google_signup_successful", null);
                        }
                        AppUtils.Companion.cancelLoginReminder(LoginActivity.this);
                        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                            vibrator.vibrate(50);
                        }
                        // The session is stored before the delay, so it is already saved even if
                        // onDestroy removes the delayed runnable.
                        sessionManager.updateUserData(data);
                        prefs.edit().putString("infinity_device_limit", "").apply();
                        // Unlike the email path, there is no demo-preference fetch or colour
                        // animation; navigation follows after 200 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                googleButton.setAlpha(1f);
                                // When the exit popup is open, the success text goes to that
                                // popup's button instead of the main one.
                                setGoogleButtonText(getString(R.string.success_));
                                if (!data.isShowCourses()) {
                                    Intent intent = new Intent(LoginActivity.this, JoinNewCourseActivity.class);
                                    LoginActivity.this.firstName = data.getName().split(" ").length > 1 ? data.getName().split(" ")[0] : data.getName();
                                    intent.putExtra("first_name", LoginActivity.this.firstName);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    if (!TextUtils.isEmpty(clickedLink)) {
                                        final Uri uri = Uri.parse(clickedLink);
                                        AppUtils.Companion.routeUri(uri, LoginActivity.this, "");
                                        prefs.edit().remove("clicked_link").apply();
                                    }
                                }
                                finish();
                            }
                        }, 200);
                    } else {
                        // An invalid reply puts the button back to its label and shows the same
                        // credentials warning as the email path.
                        googleButton.setAlpha(1f);
                        setGoogleButtonText(getString(R.string.sign_in_with_google));
                        CommonAlertDialog.create(LoginActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Also dismisses the loading dialog that startGoogleSignIn opened.
                    LoadingDialog.dismiss();
                    binding.progressBar.setVisibility(View.GONE);
                    anim.cancel();
                    googleButton.setAlpha(1f);
                    setGoogleButtonText(getString(R.string.sign_in_with_google));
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
     * Does the same job as loginWithGoogle for the profile delivered by FacebookLoginHelper. It
     * posts the profile fields plus the access and business tokens with userType fb and pulses
     * tvFacebookButton. A valid reply stores the session and navigates after 200 ms.
     */
    public void handleFacebookUser(final SocialUserDetails user) {

        try {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.tvFacebookButton.setText(R.string.signin_in);

            // Same endless 500 ms opacity pulse as the Google path, cancelled in both callbacks
            // and followed by an opacity reset to 1.
            final ObjectAnimator anim = ObjectAnimator.ofFloat(binding.tvFacebookButton, View.ALPHA, 0f, 1f);
            anim.setDuration(500);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.start();
            String installerReferrer = prefs.getString("install_referrer", "");

            CommonParams commonParams = new CommonParams.Builder().
                    add("apiKey", "YOUR_API_KEY")
                    .add("email", user.getEmail())
                    .add("first_name", user.getFirst_name())
                    .add("last_name", user.getLast_name())
                    .add("birthday_date", user.getBirthday())
                    .add("sex", user.getGender())
                    .add("access_token", user.getAccessToken())
                    .add("pic_big", user.getPicture())
                    .add("socialUserID", user.getId())
                    .add("userType", "fb")
                    .add("AppVersion", 375)
                    .add("registrationUrl", installerReferrer)
                    .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
                    .add("businessToken", user.getBusinessToken())
                    .add("ER_CarrierName", "" + AppConstants.carrierName)
                    .add("ER_CountryCode", "" + AppConstants.countryCode)
                    .build();

            DebugLog.logDebug(TAG, "facebookLogin: ....");
            RestClient.getNewApiInterfaceWithRxJava().socialLogin(commonParams.getMap()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(final UserData data) {
                    DebugLog.logDebug(TAG, "onNext: ------" + data);
                    binding.progressBar.setVisibility(View.GONE);
                    binding.tvFacebookButton.setText("");
                    anim.cancel();
                    // This path also checks for a null reply and treats it the same as invalid
                    // credentials.
                    if (data != null && data.getUserId() > 0 && !TextUtils.isEmpty(data.getToken())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.Companion.sendDeviceInfo(LoginActivity.this, data.getToken());
                            }
                        });
                        // The success event is logged when getIsFirstTime is anything other than
                        // 1, for example 0.
                        if (data.getIsFirstTime() != 1) {
                            analytics.logEvent("Facebook_login_successful", null);
                        }
                        AppUtils.Companion.cancelLoginReminder(LoginActivity.this);
                        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                            vibrator.vibrate(50);
                        }
                        // Stored before the 200 ms delay, as in the Google path, so the session
                        // survives even if the runnable is removed.
                        sessionManager.updateUserData(data);
                        prefs.edit().putString("infinity_device_limit", "").apply();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.tvFacebookButton.setAlpha(1f);
                                binding.tvFacebookButton.setText(R.string.success_);

                                if (!data.isShowCourses()) {
                                    Intent intent = new Intent(LoginActivity.this, JoinNewCourseActivity.class);
                                    firstName = data.getName().split(" ").length > 1 ? data.getName().split(" ")[0] : data.getName();
                                    intent.putExtra("first_name", firstName);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    // Unlike the email path, the deep link is routed and removed
                                    // without being recorded through saveAppOpenLink.
                                    if (!TextUtils.isEmpty(clickedLink)) {
                                        final Uri uri = Uri.parse(clickedLink);
                                        AppUtils.Companion.routeUri(uri, LoginActivity.this, "");
                                        prefs.edit().remove("clicked_link").apply();
                                    }
                                }
                                finish();
                            }
                        }, 200);
                    } else {
                        binding.tvFacebookButton.setAlpha(1f);
                        binding.tvFacebookButton.setText(R.string.sign_in_with_facebook);
                        CommonAlertDialog.create(LoginActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    DebugLog.logDebug(TAG, "onError: ..........");
                    // Any error from the call only restores the button and hides the progress bar;
                    // no dialog is shown.
                    binding.progressBar.setVisibility(View.GONE);
                    anim.cancel();
                    binding.tvFacebookButton.setAlpha(1f);
                    binding.tvFacebookButton.setText(R.string.sign_in_with_facebook);
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 810) {
            // A null result, such as one from a null intent, only dismisses the loading dialog.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    loginWithGoogle(acct);
                } else {
                    // Status 12501 is treated as the user cancelling and shown with the cancelled
                    // message; every other failure gets the generic toast.
                    if (result.getStatus().getStatusCode() == 12501) {
                        Toast.makeText(LoginActivity.this, R.string.google_login_cancelled, Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismiss();
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        LoadingDialog.dismiss();
                    }
                }
            } else {
                LoadingDialog.dismiss();
            }
        } else if (requestCode == saveCredentialsRequestCode) {
            if (resultCode == RESULT_OK) {
                DebugLog.logDebug(TAG, "SAVE: OK");
                Toast.makeText(this, "Credentials saved", Toast.LENGTH_SHORT).show();
            } else {
                DebugLog.logError(TAG, "SAVE: Cancelled by user");
            }
            // Navigation follows either way, so declining to save credentials does not hold up the
            // login.
            animateAndNavigate();
        } else if (requestCode == 502) {
            if (resultCode == RESULT_OK) {
                DebugLog.logDebug(TAG, "READ: OK");
                // Reads the credential from the extra key used by the Credentials API;
                // onCredentialRetrieved may then start an email login with it.
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                onCredentialRetrieved(credential);
                Toast.makeText(this, "Credentials retrieved", Toast.LENGTH_SHORT).show();
            } else {
                DebugLog.logError(TAG, "READ: Cancelled by user");
            }
        }
    }

    @Override
    public void onBackPressed() {
        final DialogExitBinding dvBinding= DialogExitBinding.inflate(getLayoutInflater());
        View view = dvBinding.getRoot();

        // Stored so that setGoogleButtonText can show progress inside the popup while it is open.
        dialogGoogleButton = view.findViewById(R.id.tvDialogGoogleButton);
        dvBinding.btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginScr_exit_popup_google", null);
                // Reuses the main screen's Google handler, so the popup path goes through the same
                // preference write, analytics event and network check.
                binding.cvGoogleButton.performClick();
            }
        });
        dvBinding.tvCancel.setText(R.string.cancel);
        dvBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("LoginScr_exit_popup_quit", null);
                // Quit finishes this activity without dismissing the popup first; onDestroy
                // dismisses it through the shared dialog field.
                finish();
            }
        });

        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .create();
        // Clearing the reference on dismiss sends later progress text back to the main Google
        // button.
        dialog.setOnDismissListener(dialogInterface -> dialogGoogleButton = null);
        try {
            // Same guard as the login error popup: no dialog is shown for a finishing or destroyed
            // activity, and any show error is swallowed.
            if (!isFinishing() && !isDestroyed()) {
                analytics.logEvent("LoginScr_exit_popup_view", null);
                dialog.show();
                if (dialog.getWindow() != null) {
                    ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                    InsetDrawable inset = new InsetDrawable(back, 20);
                    dialog.getWindow().setBackgroundDrawable(inset);
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids with no case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.btnLogin:
                analytics.logEvent("LoginScr_login_click", null);
                // Email format is checked first, and && short-circuits, so the password check and
                // its error only run once the email passes.
                if (formValidator.validateEmail(binding.etEmail) && formValidator.validateNotEmpty(binding.etPassword, getString(R.string.error_password_field_empty))) {
                    binding.btnLogin.setText(R.string.signin_in);
                    // Both fields are trimmed before sending, so leading or trailing spaces in the
                    // password are dropped.
                    loginWithEmail(binding.etEmail.getText().toString().trim(), binding.etPassword.getText().toString().trim());
                }
                break;
            case R.id.cvGoogleButton:
                // The chosen method is stored before the network check, so it is recorded even
                // when offline, where nothing else happens.
                prefs.edit().putString("home_method", "google").apply();
                analytics.logEvent("LoginScr_google_button_click", null);
                if (NetworkStatusChecker.getInstance(this).isNetworkAvailable()) {
                    startGoogleSignIn();
                }
                break;
            case R.id.cvFacebookButton:
                prefs.edit().putString("home_method", "facebook").apply();
                analytics.logEvent("LoginScr_facebook_button_click", null);
                if (NetworkStatusChecker.getInstance(this).isNetworkAvailable()) {
                    // An existing Facebook session is logged out first so the helper starts a
                    // fresh login.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    try {
                        loginWithFacebook();
                    } catch (Exception e) {
                        loginWithFacebook();
                    }
                }
                break;
            case R.id.tvForgotPassword:
                analytics.logEvent("LoginScr_forgot_pass_click", null);
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
            case R.id.tvLoginWithOTP:
                analytics.logEvent("LoginScr_login_otp_click", null);
                startActivity(new Intent(LoginActivity.this, LoginOtpActivity.class));
                break;
            case R.id.tvSignUp:
                analytics.logEvent("LoginScr_createAcc_click", null);
                // A missing counter reads as 0. The values 0 and 1 open sign-up and close this
                // screen, while 2 or more show the device-block dialog.
                if (prefs.getInt("accounts_created", 0) < 2) {
                    startActivity(new Intent(LoginActivity.this, NewSignUpActivity.class));
                    finish();
                } else
                    CommonAlertDialog.create(LoginActivity.this).showDialog("Device Blocked to Create New Account", getString(R.string.account_limit_message), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
                break;
            case R.id.ivShow:
                // Changing the input type resets the field's typeface, so the font is loaded and
                // reapplied after each toggle; the cursor is then moved to the end of the text.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
                if (!passwordVisible) {
                    passwordVisible = true;
                    binding.ivShow.setImageResource(R.drawable.ic_eye_hide);
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisible = false;
                    binding.ivShow.setImageResource(R.drawable.ic_eye_show);
                    binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                binding.etPassword.setTypeface(typeface);
                try {
                    binding.etPassword.setSelection(binding.etPassword.getText().length());
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupFullScreenWindow();
        super.onCreate(savedInstanceState);
        binding=ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        sessionManager = new UserSessionStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to an empty string, which every later use treats as no pending link.
        clickedLink = prefs.getString("clicked_link", "");
        formValidator = new FormValidator(LoginActivity.this);
        googleButton = findViewById(R.id.tvGoogleButton);
        String email = getIntent().getStringExtra("email");

        // The same callbackManager is passed to FacebookLoginHelper in loginWithFacebook.
        callbackManager = CallbackManager.Factory.create();
        final ImageView logo = findViewById(R.id.ivLogo);

        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        // The bound Facebook button uses web-only login, re-request auth and the public_profile
        // and email permissions; its registered callback only writes log lines.
        binding.loginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
        binding.loginButton.setAuthType("rerequest");
        binding.loginButton.setPermissions(Arrays.asList("public_profile", "email"));

        binding.loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                DebugLog.logError("eeee", "onsuccess" + loginResult);

            }

            @Override
            public void onCancel() {
                DebugLog.logError("eeee", "canceld");

            }

            @Override
            public void onError(FacebookException e) {
                DebugLog.logError("eeee", "onError" + e.getMessage());

            }
        });
        String currentLogo = AppUtils.Companion.getDarkMode(this);
        int uiMode = getResources().getConfiguration().uiMode;
        currentLogo.equalsIgnoreCase("dark_mode_yes");

        // The email field gets both UiUtils filters, while the password field gets only the symbol
        // filter.
        binding.etEmail.setFilters(new InputFilter[]{UiUtils.blockSpaceFilter,UiUtils.symbolFilter});
        binding.etPassword.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        // The primary colour is masked to its low 24 bits and formatted as six hex digits for the
        // HTML font tag, so 0xFF3366CC becomes #3366cc.
        binding.tvSignUp.setText(AppUtils.Companion.toSpanned("Don't have an account? <font color='" + String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(this, R.color.colorPrimary))) + "'><b>Sign up</b></font>"));

        // When the caller supplies an email, focus and the keyboard go straight to the password
        // field.
        if (!TextUtils.isEmpty(email)) {
            binding.etEmail.setText(email);
            binding.etPassword.requestFocus();
            AppUtils.Companion.showKeyboard(LoginActivity.this, binding.etPassword);
        }
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString().trim();
                // Trims before matching, so trailing spaces do not stop the one-time event.
                boolean validEmail = !formValidator.isFieldEmpty(binding.etEmail) && s.matches(Patterns.EMAIL_ADDRESS.toString());
                if (validEmail && !emailFilledTracked) {
                    analytics.logEvent("LoginScr_email_filled", null);
                    emailFilledTracked = true;
                }

            }
        });

        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Done on the keyboard runs the same path as tapping sign in; returning true
                // consumes the action, while any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.btnLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        if (AppUtils.Companion.isGoogleSignInAvailable(this)) {
            final String hostAppVersionCode = "38";
            String mClientId;
            // With the value 38, none of the listed conditions hold (not 40 to 43 and not above
            // 46), so the first client ID is chosen.
            int versionToUse = Integer.parseInt(hostAppVersionCode);
            // The server client ID depends on the host app version
            if (versionToUse == 40 || versionToUse == 41 || versionToUse == 42 || versionToUse == 43 ||
                    (versionToUse > 46 && versionToUse != 68 && versionToUse != 71 && versionToUse != 62 &&
                    versionToUse != 63 && versionToUse != 64 && versionToUse != 65 && versionToUse != 66 &&
                    versionToUse != 67)) {
                mClientId = "YOUR_GOOGLE_SERVER_CLIENT_ID_2";
            } else {
                mClientId = "YOUR_GOOGLE_SERVER_CLIENT_ID_1";
            }
            // Requests profile, email and an ID token issued for the chosen server client ID.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .requestEmail()
                    .requestIdToken(mClientId)
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        } else {
            // Hidden when Google sign-in is unavailable, which is why googleSignInClient can stay
            // null in that case.
            binding.cvGoogleButton.setVisibility(View.GONE);
        }
        binding.cvGoogleButton.setOnClickListener(this);
        binding.cvFacebookButton.setOnClickListener(this);
        binding.ivShow.setOnClickListener(this);
        binding.tvLoginWithOTP.setOnClickListener(this);
        binding.tvForgotPassword.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.tvSignUp.setOnClickListener(this);
        analytics.logEvent("LoginScr_view", null);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposables cancels the RxJava calls still running, and removing handler
        // messages drops pending navigation, so these callbacks do not touch views after
        // destruction; the last built dialog is also dismissed.
        super.onDestroy();
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onStop() {
        // Runs signOutGoogle each time the screen stops, whether the client exists or not, relying
        // on its null check.
        super.onStop();
        signOutGoogle();
    }
}
