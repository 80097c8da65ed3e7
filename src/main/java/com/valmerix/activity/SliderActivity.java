/*
 * Runs the sign-in landing screen: a six-slide pager that advances by itself, classic Google
 * sign-in, One Tap, saved-password login, and a "continue as" shortcut. That shortcut is built
 * from a stored previous login, another app's content provider, or a server lookup by advertiser
 * id. Successful logins store the user in the session store, open either the course picker or the
 * home screen, and finish this activity. The slide loop runs on one shared Handler, and wrapping
 * past the last slide can start One Tap. A device-limit countdown carries over between visits
 * through preferences written in onPause and read in onCreate.
 */
package com.valmerix.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.DotsIndicatorAdapter;
import com.valmerix.adapter.SliderPagerAdapter;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivitySliderBinding;
import com.valmerix.databinding.DialogExitBinding;
import com.valmerix.datamodels.DemoPref;
import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.datamodels.DeviceLimit;
import com.valmerix.datamodels.GoogleUserDetails;
import com.valmerix.datamodels.Slider;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransformation;
import com.valmerix.util.DebugLog;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.NetworkStatusChecker;
import com.valmerix.util.PermissionHelper;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewPagerCustomDuration;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener; onClick dispatches on view id for the Google card, the
 * sign-in link, the sign-up link and the device-limit "login another" control.
 */
public class SliderActivity extends AppCompatActivity implements View.OnClickListener {
  private GoogleSignInClient googleSignInClient;
  private AlertDialog dialog;
  private ArrayList<Slider> sliders;
  private SignInClient oneTapClient;
  private ViewPagerCustomDuration viewPager;
  /**
   * Set once the slider has wrapped and requested One Tap, and never reset, so One Tap is offered
   * automatically at most once per activity instance.
   */
  private boolean oneTapShown;
  private SignInClient fallbackOneTapClient;
  private CardView googleButtonCard;
  private TextView facebookButton;
  private TextView googleButton;
  private String gender = "";
  private RelativeLayout placeholderLayout;
  private TextView someoneElseText;
  private LinearLayout otherUserLayout;
  private LinearLayout bottomLayout;
  private TextView userNameText;
  private ImageView profileImage;
  private CardView continueCard;
  private UserData loggedInUser;
  private String firstName = "";
  private String clickedLink;
  /**
   * Number of One Tap dialogs the user closed, loaded from and saved to "one_tap_cancel_count"; at
   * 3 or more the slider stops offering One Tap, on later launches too.
   */
  private int oneTapCancelCount;
  private String providerPackage;
  private final int permissionRequestCode = 101;
  /**
   * True between launching the classic Google sign-in intent and receiving its result under code
   * 810; while set, the slider does not stack a One Tap prompt over that flow.
   */
  private boolean awaitingGoogleResult;
  /**
   * When non-null, sign-in progress text goes to this view inside the exit dialog instead of the
   * main Google button; the exit dialog's dismiss listener sets it back to null.
   */
  private TextView dialogGoogleButton;
  private ActivitySliderBinding binding;
  /**
   * Set by loginWithAndroidId before its request, so the permission and fallback paths run that
   * lookup at most once.
   */
  boolean loginAttempted;
  private Handler handler;
  /**
   * Raised when the user touches a slide; the next scroll-state change clears it and reschedules
   * the automatic advance.
   */
  boolean autoScrollPaused = false;
  /**
   * Advances one page per run and never reposts itself: setCurrentItem fires onPageSelected, which
   * schedules this runnable again 3100 ms later, so the loop lasts only while pages keep changing.
   * On the last of the six slides (index 5) it wraps to 0, and the first wrap may start One Tap if
   * fewer than 3 cancels are recorded and no classic Google sign-in is pending.
   */
  private final Runnable autoSlideRunnable = new Runnable() {
    @Override
    public void run() {
      int current = viewPager.getCurrentItem();
      if (current < sliders.size() - 1) {
        viewPager.setCurrentItem(current + 1);
        indicatorAdapter.setSelectedPosition(current + 1);
      } else {
        indicatorAdapter.setSelectedPosition(current+1);
        viewPager.setCurrentItem(0);
        if (!oneTapShown && oneTapCancelCount < 3 && !awaitingGoogleResult) {
          startOneTapSignIn();
          oneTapShown = true;
        }
      }
      indicatorAdapter.notifyDataSetChanged();
    }
  };
  /**
   * Static, so every instance shares it; it only decides whether startOneTapSignIn shows the
   * loading dialog.
   */
  private static boolean isResumed;
  private SharedPreferences prefs;
  DotsIndicatorAdapter indicatorAdapter;
  private static final String TAG = SliderActivity.class.getSimpleName();
  private Vibrator vibrator;
  private AppUpdateManager appUpdateManager;
  /**
   * Created once per process and reused by every GoogleTokenTask to build its token verifier.
   */
  private static final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
  private static final HttpTransport httpTransport = new NetHttpTransport();
  private FirebaseAnalytics analytics;
  private UserSessionStore session;
  private DeviceLimit deviceLimit;
  private CountDownTimer deviceLimitTimer;
  /**
   * Milliseconds left on the device-limit countdown as of its last tick; onPause saves it into
   * deviceLimit and onResume restarts the timer from it.
   */
  private long remainingMillis;
  /**
   * Read from the "logout" intent extra; it only switches which analytics events are logged for
   * the screen view and for the continue or try-other choices.
   */
  private boolean isLogoutFlow;


  // Start the One Tap sign-in UI
  private void startOneTapSignIn() {
    if (isResumed)
      LoadingDialog.showWithMessage(this, "Setting things up...");

    BeginSignInRequest signInRequest = BeginSignInRequest.builder()
        .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
            .setSupported(true)
            .build())
        .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
            .setSupported(true)
            .setServerClientId(getString(R.string.default_web_client_id))

            .setFilterByAuthorizedAccounts(true)
            .build())
        .setAutoSelectEnabled(false)
        .build();

    // Attempt to automatically sign in the user
    oneTapClient.beginSignIn(signInRequest)
        .addOnSuccessListener(this, new OnSuccessListener<BeginSignInResult>() {
          @Override
          public void onSuccess(BeginSignInResult signInResult) {
            LoadingDialog.dismiss();
            try {
              analytics.logEvent("Google_onetap_triggered",null);
              // The One Tap UI reports back through onActivityResult with code 3338, where the
              // credential is split into the ID-token branch or the password branch.
              startIntentSenderForResult(signInResult.getPendingIntent().getIntentSender(), 3338, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
              DebugLog.logError(TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
            }
          }
        })
        .addOnFailureListener(this, new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            // The fallback drops the password options and the authorized-accounts filter, so any
            // Google account on the device may be offered.
            startFallbackOneTap();
            DebugLog.logDebug(TAG, e.getLocalizedMessage());
          }
        });
  }

  /**
   * Second One Tap attempt, asking only for an ID token from any account on the device. It starts
   * under the same code 3338 as the first attempt, so both share one result branch. On failure it
   * only dismisses the loading dialog and logs, so no further retry follows.
   */
  private void startFallbackOneTap() {
    BeginSignInRequest signInRequest = BeginSignInRequest.builder()
        .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
            .setSupported(true)
            .setServerClientId(getString(R.string.default_web_client_id))
            .setFilterByAuthorizedAccounts(false)
            .build())
        .build();

    fallbackOneTapClient.beginSignIn(signInRequest)
        .addOnSuccessListener(this, new OnSuccessListener<BeginSignInResult>() {
          @Override
          public void onSuccess(BeginSignInResult signInResult) {
            LoadingDialog.dismiss();
            try {
              analytics.logEvent("Google_onetap_triggered",null);
              startIntentSenderForResult(signInResult.getPendingIntent().getIntentSender(), 3338, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
              DebugLog.logError(TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
            }
          }
        })
        .addOnFailureListener(this, new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            LoadingDialog.dismiss();
            DebugLog.logDebug(TAG, e.getLocalizedMessage());
          }
        });
  }

  /**
   * Replaces any running countdown with a new one of millis length that ticks each second, writing
   * the time left into tvTimer and remainingMillis. When it ends, the overlay is hidden, the limit
   * is marked allowed and the stored "infinity_device_limit" is cleared, so the next onCreate
   * shows no overlay.
   */
  private void startDeviceLimitTimer(long millis) {
    if (deviceLimitTimer != null)
      deviceLimitTimer.cancel();

    deviceLimitTimer = new CountDownTimer(millis, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;

        String text;
        // Uses HH:MM:SS while at least one full hour remains, otherwise MM:SS. Example: 3,725,000
        // ms gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5 seconds, shown as "01:02:05";
        // 125,000 ms gives "02:05".
        if ((millisUntilFinished / 1000) / 60 / 60 > 0) {
          text = String.format(Locale.ENGLISH, "%02d:%02d:%02d",
              TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
              TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                  TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
              TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                  TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
          );
        } else {
          // With under an hour left toHours is 0, so the minute field is the plain minute count
          // and the seconds are what remains of the last partial minute.
          text = String.format(Locale.ENGLISH, "%02d:%02d",
              TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                  TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours( millisUntilFinished)),
              TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                  TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished))
          );
        }
        binding.tvTimer.setText(text);
      }

      @Override
      public void onFinish() {
        // Zeroing remainingMillis keeps onResume from restarting a countdown that has already
        // finished.
        remainingMillis = 0;
        binding.tvTimer.setText(R.string.zero_s);
        binding.deviceLimitLayout.setVisibility(View.GONE);
        if (deviceLimit != null) {
          deviceLimit.setIsAllowed(true);
          // With the stored JSON cleared, the saved-limit branch of onCreate is skipped on the
          // next launch.
          prefs.edit().putString("infinity_device_limit", "").apply();
        }
      }
    }.start();
  }

  /**
   * Logs in with a username and password that came from One Tap. The registration URL sent along
   * joins the stored install referrer and the clicked link: with both it reads "Referrer: r URL:
   * u", with only the link " URL: u", and with neither it is empty. Failures show dialogs. A valid
   * reply stores the user, sends device info and loads the demo preferences, and that load then
   * moves on to the next screen.
   */
  private void signInWithCredentials(String id, String password) {
    String referrer = prefs.getString("install_referrer", ""), url = "";
    StringBuilder referrerBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(referrer))
      referrerBuilder.append("Referrer: ").append(referrer);
    if (!TextUtils.isEmpty(clickedLink))
      referrerBuilder.append(" URL: ").append(clickedLink);
    url = referrerBuilder.toString();

    CommonParams loginParams = new CommonParams.Builder()
        .add("apiKey", "API_KEY_PLACEHOLDER")
        .add("userName", id)
        .add("Password", password)
        .add("AppVersion", 375)
        .add("registrationUrl", url)
        .add("ER_CarrierName", AppConstants.carrierName + "")
        .add("ER_CountryCode", AppConstants.countryCode+"")
        .build();

    RestClient.getNewApiInterface().signIn(loginParams.getMap())
        .enqueue(new ResponseResolver<UserData>(this, false, false, "SignIn", loginParams.toString()) {
          @Override
          public void failure(APIError error) {
            // Errors whose text mentions "email" or "password" get a two-button dialog whose
            // secondary action opens OTP login; all other errors get a plain message dialog.
            if (!TextUtils.isEmpty(error.getMessage()) && (error.getMessage().toLowerCase().contains("email") || error.getMessage().toLowerCase().contains("password"))) {
              TwoButtonDialog.create(SliderActivity.this).showDialog(null, error.getMessage(),"Try with Phone Number", "Try with another Email Id", true, new TwoButtonDialog.ConfirmCallback() {
                @Override
                public void onPrimaryClick() {

                }

                @Override
                public void onSecondaryClick() {
                  analytics.logEvent("LoginScr_login_otp_click", null);
                  startActivity(new Intent(SliderActivity.this, LoginOtpActivity.class));
                }
              });
            } else {
              dialog = new AlertDialog.Builder(SliderActivity.this)
                  .setMessage(error.getMessage())
                  .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                  })
                  .setCancelable(true).create();
              try {
                // Showing a dialog on a finishing or destroyed activity throws, so the show is
                // skipped in that state and any remaining exception is caught.
                if(!isFinishing() && !isDestroyed()) {
                  dialog.show();
                }
              } catch ( Exception e) {
                e.printStackTrace();
              }
            }
          }

          @Override
          public void success(final UserData user) {
            // A reply counts as a login only with a user, a positive user id and a non-empty
            // token; anything else is treated as bad credentials.
            if (user == null || user.getUserId() <= 0 || TextUtils.isEmpty(user.getToken()))
              CommonAlertDialog.create(SliderActivity.this).showDialog(getString(R.string.warning)
                  , getString(R.string.error_credentials)
                  , getString(R.string.ok)
                  , false, new CommonAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                    }
                  });
            else {
              analytics.logEvent("LoginScr_login_successful", null);
              // navigateAfterLogin reads loggedInUser, so it has to be set before loadDemoPrefs
              // can finish and call it.
              loggedInUser = user;
              runOnUiThread(new Runnable() {
                @Override
                public void run() {

                  AppUtils.Companion.sendDeviceInfo(SliderActivity.this, user.getToken());
                  // Passing true makes loadDemoPrefs call navigateAfterLogin whether the
                  // preference request succeeds or fails.
                  loadDemoPrefs(user.getToken(), true);
                }
              });
              prefs.edit().putString("infinity_device_limit", "").apply();

            }
          }
        });
  }

  /**
   * Asks the server for the last account used with the stored advertiser id and observes the reply
   * on the main thread. A reply with a non-zero user id swaps the sign-in buttons for a "continue
   * as" panel with that user's photo and name. The panel's continue button saves the user and
   * opens the course picker or the home screen. Errors are ignored, which leaves the normal
   * sign-in buttons in place.
   */
  private void loginWithAndroidId() {
    // Marked before the request starts, so a later permission result cannot start a second lookup.
    loginAttempted = true;
    CommonParams loginParams = new CommonParams.Builder()
        .add("apiKey", "API_KEY_PLACEHOLDER")
        .add("androidId", prefs.getString("AndroidAdvertiserId", "00000000-0000-0000-0000-000000000000"))
        .build();

    DebugLog.logError("android id login",loginParams.toString());

    RestClient.getNewApiInterfaceWithRxJava().getLastLoginFromAndroidId(loginParams.getMap())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserData>() {
          public void onSubscribe(Disposable d) {
          }

          public void onNext(final UserData user) {
            if (user != null && user.getUserId() != 0) {
              otherUserLayout.setVisibility(View.VISIBLE);
              bottomLayout.setVisibility(View.GONE);
              if (!TextUtils.isEmpty(user.getSImage())) {
                Picasso.get()
                    .load(user.getSImage().replace("http:", "https:"))
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransformation())
                    .placeholder(R.mipmap.user_icon_placeholder)
                    .into(profileImage);
              }
              if (!TextUtils.isEmpty(user.getName())) {
                userNameText.setText(user.getName());
                // The name is cut with truncateText at 24 and placed in "Continue as %s"; this
                // overwrites the plain name set on the line above.
                userNameText.setText(String.format("Continue as %s", AppUtils.Companion.truncateText(user.getName(), 24)));
                // Keeps the text before the first space when the name has more than one word: "Ann
                // Lee" gives "Ann", and "Ann" stays "Ann".
                firstName = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
                someoneElseText.setText(AppUtils.Companion.toSpanned("Not " + firstName + "? <b>Try other options</b>"));
              }
              // Lets the user dismiss the suggested account and go back to the normal sign-in
              // buttons.
              someoneElseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  otherUserLayout.setVisibility(View.GONE);
                  bottomLayout.setVisibility(View.VISIBLE);
                  if(isLogoutFlow) {
                    analytics.logEvent("Slider_logout_try_other_options", null);
                  }
                }
              });
              continueCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                  DebugLog.logError("helloSlider4411", "hello");
                  UserSessionStore.getInstance(SliderActivity.this).updateUserData(user);
                  AppUtils.Companion.cancelLoginReminder(SliderActivity.this);
                  // Users without showCourses go to course selection with their first name. Others
                  // go home, and a pending deep link is routed there and then removed from prefs,
                  // so it fires only once.
                  if (!user.isShowCourses()) {
                    Intent intent = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                    intent.putExtra("first_name", firstName);
                    startActivity(intent);
                  } else {
                    Intent intent = new Intent(SliderActivity.this, HomeActivity.class);
                    startActivity(intent);
                    if (!TextUtils.isEmpty(clickedLink)) {
                      AppUtils.Companion.routeUri(Uri.parse(clickedLink), SliderActivity.this, "");
                      prefs.edit().remove("clicked_link").apply();
                    }
                  }
                  finish();
                }
              });
            }
          }

          public void onError(Throwable e) {
          }

          public void onComplete() {
          }
        });
  }

  /**
   * Fetches server-side demo and activation flags for the token and copies each known key into a
   * DemoSharedPrefs object, which is saved only when the list is non-empty. When navigateAfterLoad
   * is true, navigation runs after both success and error, so a failed request does not block
   * login.
   */
  private void loadDemoPrefs(String token, boolean navigateAfterLoad) {
    CommonParams params = new CommonParams.Builder()
        .add("token", token)
        .add("apiKey", "API_KEY_PLACEHOLDER").build();

    RestClient.getNewApiInterfaceWithRxJava().getSharedPreferences(params.getMap()).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<DemoPref>() {
          public void onSubscribe(Disposable d) {
          }

          public void onNext(DemoPref demoPref) {
            DebugLog.logError("helloSlider", "hello");
            if (demoPref.getSharedPreferences() != null && demoPref.getSharedPreferences().size() != 0) {

              ArrayList<DemoPref.SharedPreference> demoSharedPrefs = demoPref.getSharedPreferences();
              // Inside this callback this local prefs shadows the SharedPreferences field, so
              // every setter below targets the DemoSharedPrefs object.
              DemoSharedPrefs prefs = new DemoSharedPrefs();

              for (DemoPref.SharedPreference sharedPref : demoSharedPrefs) {

                // Keys match without regard to case, and keys not listed here are skipped without
                // error.
                if (sharedPref.getKey().equalsIgnoreCase("demoReport")) {
                  prefs.setDemoReport(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoHaveDoubt")) {
                  prefs.setDemoHaveDoubt(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoAnswer")) {
                  prefs.setDemoAnswer(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoContacts")) {
                  prefs.setDemoContacts(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoContactChat")) {
                  prefs.setDemoContactChat(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoCourseContent")) {
                  prefs.setDemoCourseContent(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoImproveCourse")) {
                  prefs.setDemoImproveCourse(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoLeaveCourse")) {
                  prefs.setDemoLeaveCourse(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoWriteUp")) {
                  prefs.setDemoWriteUp(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoForumRules")) {
                  prefs.setDemoForumRules(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSearchContent")) {
                  prefs.setDemoSearchContent(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSearchCourse")) {
                  prefs.setDemoSearchCourse(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSearchTest")) {
                  prefs.setDemoSearchTest(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSearchPeople")) {
                  prefs.setDemoSearchPeople(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSubCourse")) {
                  prefs.setDemoSubCourse(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSubCourseAll")) {
                  prefs.setDemoSubCourseAll(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSubCourseVideo")) {
                  prefs.setDemoSubCourseVideo(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSubCourseDocs")) {
                  prefs.setDemoSubCourseDocs(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoSubCourseTests")) {
                  prefs.setDemoSubCourseTests(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoUpvote")) {
                  prefs.setDemoUpvote(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoStudyGroup")) {
                  prefs.setDemoStudyGroup(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoInvite")) {
                  prefs.setDemoInvite(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoRecentlyViewed")) {
                  prefs.setDemoRecentlyViewed(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoEnrolledCourses")) {
                  prefs.setDemoEnrolledCourses(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoRecommendedCourses")) {
                  prefs.setDemoRecommendedCourses(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoTrendingTests")) {
                  prefs.setDemoTrendingTests(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoRecentContent")) {
                  prefs.setDemoRecentContent(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoLeaveLearn")) {
                  prefs.setDemoLeaveLearn(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoDynamicTest")) {
                  prefs.setDemoDynamicTest(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoLearnTab")) {
                  prefs.setDemoLearnTab(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoDiscussTab")) {
                  prefs.setDemoDiscussTab(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoProfileTab")) {
                  prefs.setDemoProfileTab(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("demoPhoneRotate")) {
                  prefs.setDemoPhoneRotate(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("userActivationReadDoc")) {
                  DebugLog.logError("userActivationReadDoc", sharedPref.getValue() + "");
                  prefs.setUserActivationReadDoc(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("userActivationAttemptTest")) {
                  DebugLog.logError("userActivationAttemptTest", sharedPref.getValue() + "");
                  prefs.setUserActivationAttemptTest(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("userActivationWatchVideo")) {
                  DebugLog.logError("userActivationWatchVideo", sharedPref.getValue() + "");
                  prefs.setUserActivationWatchVideo(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("userActivationDynamicTest")) {
                  DebugLog.logError("userActivationDynamicTest", sharedPref.getValue() + "");
                  prefs.setUserActivationDynamicTest(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("userActivationExploreCourse")) {
                  DebugLog.logError("userActivationExploreCourse", sharedPref.getValue() + "");
                  prefs.setUserActivationExploreCourse(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("userActivationCourse")) {
                  DebugLog.logError("userActivationCourse", sharedPref.getValue() + "");
                  prefs.setUserActivationCourse(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("userActivationComplete")) {
                  DebugLog.logError("userActivationComplete", sharedPref.getValue() + "");
                  prefs.setUserActivationComplete(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("hasOpenedEditProfile")) {
                  prefs.setHasOpenedEditProfile(sharedPref.getValue());
                } else if (sharedPref.getKey().equalsIgnoreCase("dontAskRating")) {
                  prefs.setDontAskRating(sharedPref.getValue());
                }
              }
              // Writes all collected flags out in one call, after the whole list has been read.
              prefs.setSharedPrefs(SliderActivity.this);
            }
            if(navigateAfterLoad)
              navigateAfterLogin();
          }

          public void onError(Throwable e) {
            if(navigateAfterLoad)
              navigateAfterLogin();
          }

          public void onComplete() {
          }
        });
  }

  /**
   * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
   * exception becomes false.
   */
  private boolean isPackageInstalled(String packageName) {
    PackageManager packageManager = getPackageManager();
    try {
      packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Takes the first installed package from the supported list, remembers it in providerPackage and
   * asks for that package's read permission under code 101; the loop stops at the first match.
   * onRequestPermissionsResult then queries that package's content provider.
   */
  private void requestUserDataPermissions() {
    for (String packageName : UiUtils.getSupportedPackages()) {
      if (isPackageInstalled(packageName)) {
        providerPackage = packageName;
        String permission = packageName + ".UserDataProvider.READ_PERMISSION";
        ActivityCompat.requestPermissions(
            this,
            new String[]{permission},
            permissionRequestCode
        );
        break;
      }
    }
  }

  /**
   * Opens the classic Google account picker under code 810 and sets awaitingGoogleResult only
   * after the launch succeeds. If building or launching the intent throws, the loading dialog is
   * closed and a toast is shown.
   */
  private void launchGoogleSignIn() {
    try {
      LoadingDialog.show(this);
      Intent signInIntent = googleSignInClient.getSignInIntent();
      startActivityForResult(signInIntent, 810);
      awaitingGoogleResult = true;
    } catch (Exception e) {
      e.printStackTrace();
      LoadingDialog.dismiss();
      Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * googleSignInClient is built only when Play services are available, hence the null check.
   */
  private void signOutGoogle() {
    if (googleSignInClient != null) googleSignInClient.signOut();
  }

  /**
   * Runs before super.onCreate and setContentView, because window features can no longer be
   * requested once content has been added.
   */
  private void setupFullscreen() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

  }

  /**
   * Listens for Play in-app update state; install status 11 shows the restart snackbar, and
   * onDestroy unregisters this listener.
   */
  private final InstallStateUpdatedListener installListener = state -> {
    if (state.installStatus() == 11) {
      showUpdateSnackbar();
    }
  };

  /**
   * Completes a downloaded update; called from the snackbar's RESTART action.
   */
  private void completeUpdate(View view) {
    appUpdateManager.completeUpdate();
  }

  /**
   * Last step after password login. It cancels the login reminder and gives a 50 ms vibration if
   * the permission is held. After 500 ms it stores loggedInUser in the session and opens the next
   * screen with a cleared task, so loggedInUser must already be set.
   */
  private void navigateAfterLogin() {
    AppUtils.Companion.cancelLoginReminder(SliderActivity.this);

    if (checkCallingOrSelfPermission("android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
      vibrator.vibrate(50L);
    }
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        session.updateUserData(loggedInUser);
        if (!loggedInUser.isShowCourses()) {
          Intent intent = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
          firstName = loggedInUser.getName().split(" ").length > 1 ? loggedInUser.getName().split(" ")[0] : loggedInUser.getName();
          intent.putExtra("first_name", firstName);
          // These flags clear the back stack, so Back on the next screen does not return to this
          // sign-in screen.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
        } else {
          Intent intent = new Intent(SliderActivity.this, HomeActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          if (!TextUtils.isEmpty(clickedLink)) {
            Uri uri = Uri.parse(clickedLink);
            // The deep link is saved against the session token before routing, then deleted from
            // prefs so it is used only once.
            AppUtils.Companion.saveAppOpenLink(SliderActivity.this, clickedLink, session.getToken());
            AppUtils.Companion.routeUri(uri, SliderActivity.this, "");
            prefs.edit().remove("clicked_link").apply();
          }
        }
        finish();
      }
    }, 500);
  }

  /**
   * The snackbar stays until the user acts on it; RESTART calls completeUpdate.
   */
  private void showUpdateSnackbar() {
    Snackbar snackbar = Snackbar.make(binding.getRoot(), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);

    snackbar.setAction("RESTART", view -> completeUpdate(view));
    snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white_white));
    snackbar.show();
  }

  /**
   * Sends status text to whichever Google button is in view: the exit dialog's while it is open,
   * the main screen's otherwise.
   */
  private void setGoogleButtonText(String text) {
    if (dialogGoogleButton != null) dialogGoogleButton.setText(text);
    else googleButton.setText(text);
  }

  @Override
  protected void attachBaseContext(final Context baseContext) {
    // Wraps the base context with the app's default language before the activity loads any
    // resources through it.
    super.attachBaseContext(LocaleHelper.applyDefaultLanguage(baseContext));
  }

  /**
   * Sends Google account details to the server's social-login endpoint; the accessToken argument
   * fills socialUserID, and the access_token field is sent empty. While waiting, the placeholder
   * shows and the Google button pulses. A valid user is stored, the device limit is cleared, and
   * 200 ms later the next screen opens with a cleared task. An invalid reply or an error restores
   * the button, and an invalid reply also shows a warning.
   */
  public void socialLogin(final String email, final String fname, final String lname,
                           final String accessToken, final String img_big , boolean isOneTap) {
    placeholderLayout.setVisibility(View.VISIBLE);
    setGoogleButtonText(getString(R.string.signin_in));
    // Pulses the button's alpha from 0 to 1 and back every 500 ms, with no end until onNext or
    // onError cancels it.
    final ObjectAnimator animator = ObjectAnimator.ofFloat(googleButton, View.ALPHA, 0.0f, 1.0f);
    animator.setDuration(500);
    animator.setRepeatCount(-1);
    animator.setRepeatMode(ObjectAnimator.REVERSE);
    animator.start();
    // Builds the same referrer-and-link string as signInWithCredentials does.
    String referrer = prefs.getString("install_referrer", ""), url = "";
    StringBuilder referrerBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(referrer))
      referrerBuilder.append("Referrer: ").append(referrer);
    if (!TextUtils.isEmpty(clickedLink))
      referrerBuilder.append(" URL: ").append(clickedLink);
    url = referrerBuilder.toString();


    CommonParams loginParams = new CommonParams.Builder()
        .add("apiKey", "API_KEY_PLACEHOLDER")
        .add("email", email)
        .add("first_name", fname)
        .add("last_name", lname)
        .add("birthday_date", "")
        .add("sex", gender)
        .add("access_token", "")
        .add("pic_big", img_big)
        .add("socialUserID", accessToken)
        .add("userType", "g+")
        .add("AppVersion", 375)
        .add("registrationUrl", url)
        .add("AndroidAdvertiserId", prefs.getString("AndroidAdvertiserId", ""))
        .add("ER_CarrierName", AppConstants.carrierName + "")
        .add("ER_CountryCode", AppConstants.countryCode+"")
        .build();

    RestClient.getNewApiInterfaceWithRxJava()
        .socialLogin(loginParams.getMap())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserData>() {
          public void onSubscribe(Disposable d) {
          }

          public void onNext(final UserData user) {
            placeholderLayout.setVisibility(View.GONE);
            animator.cancel();
            setGoogleButtonText("");
            // Same validity test as password login: a user, a positive id and a non-empty token.
            if (user == null || user.getUserId() <= 0 || TextUtils.isEmpty(user.getToken())) {
              googleButton.setAlpha(1);
              setGoogleButtonText(getString(R.string.sign_in_with_google));
              CommonAlertDialog.create(SliderActivity.this).showDialog(getString(R.string.warning), getString(R.string.error_credentials), getString(R.string.ok), false, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {
                }
              });
            }

            else {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  AppUtils.Companion.sendDeviceInfo(SliderActivity.this, user.getToken());
                }
              });

              // isFirstTime equal to 1 marks a new sign-up, which is logged under a One Tap or a
              // classic Google event depending on isOneTap.
              if(user.getIsFirstTime() ==1){
                if(!isOneTap)
                  analytics.logEvent("Google_signup_successful",null);
                else
                  analytics.logEvent("Google_onetap_signup_Successful", null);
              }

              AppUtils.Companion.cancelLoginReminder(SliderActivity.this);
              if (checkCallingOrSelfPermission("android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
                vibrator.vibrate(50L);
              }
              session.updateUserData(user);
              // A completed login lifts any saved device block, so the overlay does not come back
              // on the next launch.
              prefs.edit().putString("infinity_device_limit", "").apply();
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  googleButton.setAlpha(1);
                  setGoogleButtonText(getString(R.string.success_));
                  if (!user.isShowCourses()) {
                    // is_signup is recorded only for users sent to course selection.
                    prefs.edit().putBoolean("is_signup", true).apply();
                    Intent i = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                    firstName = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
                    i.putExtra("first_name", firstName);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                  } else {
                    Intent i = new Intent(SliderActivity.this, HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    if (!TextUtils.isEmpty(clickedLink)) {
                      Uri uri = Uri.parse(clickedLink);
                      AppUtils.Companion.saveAppOpenLink(SliderActivity.this, clickedLink, user.getToken());
                      AppUtils.Companion.routeUri(uri, SliderActivity.this, "");
                      prefs.edit().remove("clicked_link").apply();
                    }
                  }
                  finish();
                }
              }, 200);
            }
          }

          public void onError(Throwable e) {
            placeholderLayout.setVisibility(View.GONE);
            animator.cancel();
            googleButton.setAlpha(1);
            setGoogleButtonText(getString(R.string.sign_in_with_google));
          }

          public void onComplete() {
          }
        });
  }

  /**
   * Dispatches on request code: 810 is the classic Google picker, 3338 is One Tap (both the first
   * attempt and the fallback), and 3554 is the in-app update flow. The One Tap cancel count is
   * saved with commit(), so the write finishes before this method continues.
   */
  @SuppressLint("ApplySharedPref")
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 810) {
      // Cleared first, so the slider may offer One Tap again whatever the outcome.
      awaitingGoogleResult = false;
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      if (result != null) {
        if (result.isSuccess()) {
          final GoogleSignInAccount acct = result.getSignInAccount();
          if (acct != null) {

            String  email = acct.getEmail();
            String fname = acct.getGivenName();
            String lname = acct.getFamilyName();
            // socialLogin receives the Google account id here, not an OAuth token, and sends it as
            // socialUserID.
            String accessToken = acct.getId();
            String img_big = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";

            socialLogin(email, fname, lname, accessToken, img_big, false);
          } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                .show();
          }
        } else {
          Status status = result.getStatus();
          // A cancellation by the user logs its own event and shows a longer toast; other failures
          // show a generic error. Both close the loading dialog.
          if (status.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            analytics.logEvent("aftergoogle_btn_popup_exit", null);
            Toast.makeText(this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
            LoadingDialog.dismiss();
          } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                .show();
            LoadingDialog.dismiss();
          }
        }
      }
    } else if (requestCode == 3338) {
      try {
        // A returned ID token is verified off the main thread by GoogleTokenTask before login,
        // while a saved password goes straight to signInWithCredentials. If neither is present,
        // nothing happens.
        SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
        String idToken = credential.getGoogleIdToken();
        String username = credential.getId();
        String password = credential.getPassword();

        if (idToken != null) {
          new GoogleTokenTask(idToken).execute();
          DebugLog.logDebug(TAG, "Got ID token.");
        } else if (password != null) {
          signInWithCredentials(username, password);

          DebugLog.logDebug(TAG, "Got password.");
        }
      } catch (ApiException e) {
        switch (e.getStatusCode()) {
          case CommonStatusCodes.CANCELED:
            DebugLog.logDebug(TAG, "One-tap dialog was closed.");
            // Each closed dialog raises the saved count; once it reaches 3 the slider stops
            // offering One Tap.
            oneTapCancelCount++;
            prefs.edit().putInt("one_tap_cancel_count", oneTapCancelCount).commit();
            break;

          case CommonStatusCodes.NETWORK_ERROR:
            DebugLog.logDebug(TAG, "One-tap encountered a network error.");
            break;

          default:
            DebugLog.logDebug(TAG, "Couldn't get credential from result." + e.getLocalizedMessage());
            break;
        }
      }
    } else if (requestCode == 3554) {
      // resultCode 1 means the in-app update failed; OK means the user accepted it and CANCELED
      // means the user cancelled it.
      switch (resultCode) {
        case RESULT_OK: {
          Toast.makeText(SliderActivity.this, "App Update Accepted", Toast.LENGTH_SHORT).show();
        }
        break;
        case RESULT_CANCELED: {
          Toast.makeText(SliderActivity.this, "App Update Cancelled", Toast.LENGTH_SHORT).show();
        }
        break;
        // in-app update failed
        case 1: {
          Toast.makeText(SliderActivity.this, "App Update Failed", Toast.LENGTH_SHORT).show();

        }
      }
    }
  }

  /**
   * Back shows an exit dialog instead of leaving. The dialog's Google option clicks the main
   * Google card and so runs the same onClick path, and its cancel option finishes the activity.
   * The dialog's text view receives sign-in status until the dialog is dismissed.
   */
  @Override
  public void onBackPressed() {
    DialogExitBinding exitBinding = DialogExitBinding.inflate(getLayoutInflater());
    View dialogView = exitBinding.getRoot();
    dialogGoogleButton = dialogView.findViewById(R.id.tvDialogGoogleButton);
    exitBinding.cvGoogleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        analytics.logEvent("LoginScr_exit_popup_google",null);
        googleButtonCard.performClick();
      }
    });
    exitBinding.tvCancel.setText(R.string.cancel);
    exitBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        analytics.logEvent("LoginScr_exit_popup_quit",null);
        finish();
      }
    });
    // The dismiss listener clears dialogGoogleButton, so later status text goes back to the main
    // Google button.
    dialog = new AlertDialog.Builder(this)
        .setView(dialogView)
        .setOnDismissListener(d -> dialogGoogleButton = null)
        .setCancelable(true)
        .create();
    try {
      if(!isFinishing() && !isDestroyed()) {
        analytics.logEvent("LoginScr_exit_popup_view",null);
        dialog.show();
        if (dialog.getWindow() != null) {
          ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
          // A transparent background inset by 20 px on each side replaces the default dialog
          // frame.
          InsetDrawable inset = new InsetDrawable(back, 20);
          dialog.getWindow().setBackgroundDrawable(inset);
        }
      }
    } catch ( Exception e) {
    }
  }

  /**
   * One click handler serves the Google card, the sign-in link, the sign-up link and the
   * login-another control, all of them registered in onCreate.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cvGoogleButton:
        prefs.edit().putString("home_method", "google").apply();
        analytics.logEvent("Google_Button_Click", null);
        // Without a network the click only saves the method and logs the event.
        if (NetworkStatusChecker.getInstance(this).isNetworkAvailable())
          launchGoogleSignIn();
        break;
      case R.id.tvAlready:
        prefs.edit().putString("home_method", "login").apply();
        analytics.logEvent("Login_Button_Click", null);
        startActivity(new Intent(this, LoginActivity.class));
        break;
      case R.id.tvSignUp:
        analytics.logEvent("SignUp_Button_Click", null);
        // Sign-up is allowed while fewer than 2 accounts have been created on this device: 0 or 1
        // opens sign-up, and 2 or more shows the block dialog.
        if (prefs.getInt("accounts_created", 0) < 2)
          startActivity(new Intent(this, NewSignUpActivity.class));
        else {
          CommonAlertDialog.create(this).showDialog("Device Blocked to Create New Account", getString(R.string.account_limit_message), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {

            }
          });
        }
        break;
      case R.id.tvLoginAnother:
        // Stops the countdown and hides the block overlay, so the user can reach the other sign-in
        // options.
        deviceLimitTimer.cancel();
        binding.deviceLimitLayout.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Sets the screen up in order: fullscreen window, forced light mode, view binding, state loaded
   * from prefs, the slides, the Google client, the pager with its automatic advance, click wiring
   * and update checks. It then picks one suggestion path: a stored previous login, the provider
   * permission flow, or the advertiser-id lookup. Last, it creates the One Tap clients and shows a
   * device-limit countdown taken from the intent extra or, failing that, from saved prefs.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setupFullscreen();
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    super.onCreate(savedInstanceState);
    binding = ActivitySliderBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    isLogoutFlow = getIntent().getBooleanExtra("logout", false);
    handler = new Handler();
    prefs = PreferenceManager.getDefaultSharedPreferences(SliderActivity.this);
    // A deep link saved elsewhere; each login path routes it after opening home and then removes
    // it.
    clickedLink = prefs.getString("clicked_link", "");
    oneTapCancelCount = prefs.getInt("one_tap_cancel_count", 0);
    analytics = FirebaseAnalytics.getInstance(this);
    session = new UserSessionStore(this);
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    sliders = new ArrayList<>();
    // The six indicator dots match the six slides added below.
    indicatorAdapter = new DotsIndicatorAdapter(this, 6);
    sliders.add(new Slider(R.drawable.ss1, getResources().getString(R.string.slider_main_text_1), getResources().getString(R.string.slider_sub_text_1)));
    sliders.add(new Slider(R.drawable.ss2, getResources().getString(R.string.slider_main_text_2), getResources().getString(R.string.slider_sub_text_2)));
    sliders.add(new Slider(R.drawable.ss3, getResources().getString(R.string.slider_main_text_3), getResources().getString(R.string.slider_sub_text_3)));
    sliders.add(new Slider(R.drawable.ss4, getResources().getString(R.string.slider_main_text_4), getResources().getString(R.string.slider_sub_text_4)));
    sliders.add(new Slider(R.drawable.ss5, getResources().getString(R.string.slider_main_text_5), getResources().getString(R.string.slider_sub_text_5)));
    sliders.add(new Slider(R.drawable.ss6, getResources().getString(R.string.slider_main_text_6), getResources().getString(R.string.slider_sub_text_6)));
    viewPager = findViewById(R.id.viewPager);
    googleButtonCard = findViewById(R.id.cvGoogleButton);
    facebookButton = findViewById(R.id.tvFacebookButton);
    googleButton = findViewById(R.id.tvGoogleButton);
    userNameText = findViewById(R.id.tvUserName);
    someoneElseText = findViewById(R.id.tvSomeoneElse);
    TextView alreadyText = findViewById(R.id.tvAlready);
    TextView signUpText = findViewById(R.id.tvSignUp);
    dialogGoogleButton = findViewById(R.id.tvDialogGoogleButton);
    alreadyText.setText(AppUtils.Companion.toSpanned("Already have an account? <font color='"
        + String.format("#%06x", (0xffffff & ContextCompat.getColor(this, R.color.colorPrimary)))
        + "'><b>Sign In</b></font>"));
    placeholderLayout = findViewById(R.id.rlPlaceholder);
    profileImage = findViewById(R.id.ivProfilePic);
    otherUserLayout = findViewById(R.id.llOtherUserLayout);
    bottomLayout = findViewById(R.id.llBottomLayout);
    continueCard = findViewById(R.id.cvContinue);
    // Configure Google Sign In when Play services are available
    if (AppUtils.Companion.checkPlayServices(this)) {
      // The client id is chosen by a fixed build code
      int api = Integer.parseInt("38");
      // With api fixed at 38, none of the tests holds (it is not 40 to 43 and not above 46), so
      // the second builder's client id is used.
      googleSignInClient = GoogleSignIn.getClient(this, ((api == 40)
          || (api == 41)
          || (api == 42)
          || (api == 43)
          || ((api > 46) && (api != 62) && (api != 63)
          && (api != 64) && (api != 65) && (api != 66)
          && (api != 67) && (api != 68) && (api != 71))
      ) ?
          new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestProfile()
              .requestEmail()
              .requestIdToken("CLIENT_ID_PLACEHOLDER_B.apps.googleusercontent.com")
              .build()
          :
          new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestProfile()
              .requestEmail()
              .requestIdToken("CLIENT_ID_PLACEHOLDER_A.apps.googleusercontent.com")
              .build());
    } else {
      googleButtonCard.setVisibility(View.GONE);
    }

    // Touching a slide cancels the pending advance; onPageScrollStateChanged restarts it at the
    // next scroll-state change.
    SliderPagerAdapter adapter = new SliderPagerAdapter(this, sliders, new SliderPagerAdapter.InteractionListener() {
      @Override
      public void onInteractionStart() {
        if (handler != null && autoSlideRunnable != null) {
          autoScrollPaused = true;
          handler.removeCallbacks(autoSlideRunnable);
        }
      }

      @Override
      public void onInteractionEnd() {
      }
    });

    binding.rvIndicator.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    binding.rvIndicator.setAdapter(indicatorAdapter);

    viewPager.setAdapter(adapter);
    viewPager.setScrollDurationFactor(3);
    viewPager.setOffscreenPageLimit(6);


    // Removing before posting leaves only one advance scheduled; the first one runs 3100 ms after
    // creation.
    handler.removeCallbacks(autoSlideRunnable); // remove any old pending runs
    handler.postDelayed(autoSlideRunnable, 3100);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // Resumes only after a user touch; automatic page changes reschedule through
        // onPageSelected instead.
        if (autoScrollPaused) {
          autoScrollPaused = false;
          handler.removeCallbacks(autoSlideRunnable); // remove any old pending runs
          handler.postDelayed(autoSlideRunnable, 3100);
        }
      }

      @Override
      public void onPageSelected(int position) {
        // Every page change, automatic or manual, restarts the 3100 ms wait, and this is what
        // keeps the slide loop running.
        if (indicatorAdapter != null) {
          indicatorAdapter.setSelectedPosition(position);
          indicatorAdapter.notifyDataSetChanged();
          handler.removeCallbacks(autoSlideRunnable); // remove any old pending runs
          handler.postDelayed(autoSlideRunnable, 3100);
        }
      }
    });
    // Runs after the earlier setup, so scroll factor 12 and offscreen limit 3 are the values left
    // on the pager.
    try {
      viewPager.setAdapter(adapter);
      viewPager.setScrollDurationFactor(12);
      viewPager.setOffscreenPageLimit(3);
    } catch (Exception e) {
      e.printStackTrace();
    }

    googleButtonCard.setOnClickListener(SliderActivity.this);
    alreadyText.setOnClickListener(SliderActivity.this);
    signUpText.setOnClickListener(SliderActivity.this);
    binding.tvLoginAnother.setOnClickListener(SliderActivity.this);
    try {
      AppUtils.Companion.showUpdateDialog(this);
    } catch (Exception e) {
      // do nothing
    }

    appUpdateManager = AppUpdateManagerFactory.create(this);
    appUpdateManager.registerListener(installListener);
    AppUtils.Companion.checkForAppUpdate(this, binding.getRoot());

    // A stored previous login comes first; the provider permission flow runs only for the gate
    // app, and the advertiser-id lookup in every other case.
    if (session.getPreviousLogin() != null) {
      otherUserLayout.setVisibility(View.VISIBLE);
      bottomLayout.setVisibility(View.GONE);
      someoneElseText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          otherUserLayout.setVisibility(View.GONE);
          bottomLayout.setVisibility(View.VISIBLE);
          if(isLogoutFlow) {
            analytics.logEvent("Slider_logout_try_other_options", null);
          }
        }
      });
      final UserData user = session.getPreviousLogin();

      if (!TextUtils.isEmpty(user.getSImage())) {
        Picasso.get()
            .load(user.getSImage().replace("http:", "https:"))
            .fit()
            .centerCrop()
            .transform(new CircleTransformation())
            .placeholder(R.mipmap.user_icon_placeholder)
            .into(profileImage);
      }
      
      userNameText.setText(String.format("Continue as %s", AppUtils.Companion.truncateText(user.getName(), 24)));
      final String userFirstName = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
      someoneElseText.setText(AppUtils.Companion.toSpanned("Not " + userFirstName + "? <b>Try other options</b>"));
      continueCard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          if(isLogoutFlow) {
            analytics.logEvent("Slider_logout_continue_as", null);
          }
          UserSessionStore.getInstance(SliderActivity.this).updateUserData(user);
          AppUtils.Companion.cancelLoginReminder(SliderActivity.this);
          DebugLog.logError("helloSlider4422", "hello");
          if (!user.isShowCourses()) {
              Intent intent = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
              intent.putExtra("first_name", userFirstName);
              startActivity(intent);
          } else {
            // Demo flags reload in the background with navigateAfterLoad false, because navigation
            // happens right below.
            if(session!=null && session.getUserData()!=null)
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  loadDemoPrefs(session.getUserData().getToken(),false);
                }
              });

              Intent intent = new Intent(SliderActivity.this, HomeActivity.class);
              startActivity(intent);
              if (!TextUtils.isEmpty(clickedLink)) {
                Uri uri = Uri.parse(clickedLink);
                AppUtils.Companion.saveAppOpenLink(SliderActivity.this, clickedLink, session.getToken());
                AppUtils.Companion.routeUri(uri, SliderActivity.this, "");
                prefs.edit().remove("clicked_link").apply();
              }
          }
          finish();
        }
      });
    }
    else if(UiUtils.isGateElecApp()){
      requestUserDataPermissions();
    }else {
      if(!loginAttempted) {
        loginWithAndroidId();
      }
    }
    if(isLogoutFlow)
      analytics.logEvent("Slider_logout_view", null);
    else
      analytics.logEvent("Slider_Screen_View", null);

    if (FacebookSdk.isInitialized()) {
      AppEventsLogger.newLogger(this).logEvent("Slider Screen View");
    }
    // Both clients are assigned here, before the first posted slide advance can run, so
    // startOneTapSignIn finds them set.
    oneTapClient = Identity.getSignInClient(this);
    fallbackOneTapClient = Identity.getSignInClient(this);



    // A limit passed in the intent takes precedence over one saved from an earlier visit.
    String deviceLimitJson = getIntent().getStringExtra("device_limit");
    String previousDeviceLimit = prefs.getString("infinity_device_limit", "");
    if (!TextUtils.isEmpty(deviceLimitJson)) {
      deviceLimit = new Gson().fromJson(deviceLimitJson, new TypeToken<DeviceLimit>() {
      }.getType());
      if (!deviceLimit.isIsAllowed()) {
        long minutes = deviceLimit.getDisableForMinutes();
        String message = deviceLimit.getMessage();
        if (deviceLimit.getDeviceDetails() != null) {
          DeviceLimit.DeviceDetails device = deviceLimit.getDeviceDetails();
          binding.tvDeviceName.setText(String.format("%s %s", device.getBrand(), device.getModel()));
        } else {
          binding.tvDeviceName.setVisibility(View.GONE);
          binding.tvDeviceLabel.setVisibility(View.GONE);
        }
        binding.deviceLimitLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message))
          binding.tvLimitMessage.setText(message);
        // The server gives minutes; for example, 5 minutes becomes 300,000 ms.
        startDeviceLimitTimer(TimeUnit.MINUTES.toMillis(minutes));
      }
    } else if (!TextUtils.isEmpty(previousDeviceLimit)) {
      deviceLimit = new Gson().fromJson(previousDeviceLimit, new TypeToken<DeviceLimit>() {
      }.getType());
      if (!deviceLimit.isIsAllowed()) {
        long previousCloseTime = prefs.getLong("screen_close_time", 0);
        // Time left is the saved remainder minus the time since the screen was last paused.
        // Example: 600,000 ms saved and 240,000 ms elapsed leaves 360,000 ms. If 700,000 ms have
        // elapsed, the result is negative and the overlay is hidden.
        long timeToWait = deviceLimit.getDisableForMillis() - (System.currentTimeMillis() - previousCloseTime);
        if (timeToWait > 0) {
          String message = deviceLimit.getMessage();
          if (deviceLimit.getDeviceDetails() != null) {
            DeviceLimit.DeviceDetails device = deviceLimit.getDeviceDetails();
            binding.tvDeviceName.setText(String.format("%s %s", device.getBrand(), device.getModel()));
          } else {
            binding.tvDeviceName.setVisibility(View.GONE);
            binding.tvDeviceLabel.setVisibility(View.GONE);
          }
          binding.deviceLimitLayout.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(message))
            binding.tvLimitMessage.setText(message);
          startDeviceLimitTimer(timeToWait);
        } else {
          binding.deviceLimitLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Dismisses the dialogs, cancels the countdown and unregisters the update listener, so none of
   * them outlives the activity.
   */
  @Override
  protected void onDestroy() {
    if (dialog != null)
      dialog.dismiss();
    if (deviceLimitTimer != null)
      deviceLimitTimer.cancel();
    if (appUpdateManager != null)
      appUpdateManager.unregisterListener(installListener);
    CommonAlertDialog.create(this).dismiss();
    TwoButtonDialog.create(this).dismiss();
    super.onDestroy();
  }

  /**
   * Stops the slide loop and closes the loading dialog. If a device limit is active, it also saves
   * the time left and the moment of pausing, so the next onCreate can subtract the elapsed time.
   */
  @Override
  protected void onPause() {
    super.onPause();
    isResumed = false;
    if (handler != null) {
      handler.removeCallbacks(autoSlideRunnable);
    }
    LoadingDialog.dismiss();
    if (deviceLimit != null) {
      // remainingMillis holds the value from the last tick, and 0 if the countdown already
      // finished.
      deviceLimit.setDisableForMillis(remainingMillis);
      prefs.edit().putLong("screen_close_time", System.currentTimeMillis()).apply();
      prefs.edit().putString("infinity_device_limit", new Gson().toJson(deviceLimit)).apply();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the provider permission requested under code 101 is handled here.
    if (requestCode == permissionRequestCode) {
      try {
        if (PermissionHelper.isPermissionGranted(grantResults)) {
          String authority = providerPackage + ".userdata";
          String path = "user_data";
          Uri userDataUri = Uri.parse("content://" + authority + "/" + path);
          Cursor cursor = getContentResolver().query(userDataUri, null, null, null, null);
          boolean hasRow = false;
          String userDataJson = null;

          try {
            // Reads only the first column of the first row, as a UserData JSON string; the finally
            // block closes the cursor even if reading fails.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
              hasRow = true;
              userDataJson = cursor.getString(0);
            }
          } finally {
            if (cursor != null) cursor.close();
          }
          if (hasRow) {
            // A row with an empty value falls back to the advertiser-id lookup; a JSON value fills
            // the "continue as" panel.
            if (!TextUtils.isEmpty(userDataJson)) {
              otherUserLayout.setVisibility(View.VISIBLE);
              bottomLayout.setVisibility(View.GONE);
              someoneElseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  if(isLogoutFlow) {
                    analytics.logEvent("Slider_logout_try_other_options", null);
                  }
                  otherUserLayout.setVisibility(View.GONE);
                  bottomLayout.setVisibility(View.VISIBLE);
                }
              });
              UserData user = new Gson().fromJson(userDataJson, new TypeToken<UserData>() {
              }.getType());


              if (!TextUtils.isEmpty(user.getSImage())) {
                Picasso.get()
                    .load(user.getSImage().replace("http:", "https:"))
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransformation())
                    .placeholder(R.mipmap.user_icon_placeholder)
                    .into(profileImage);
              }

              DebugLog.logError("android", "name frm other app " + user.getName());

              userNameText.setText(String.format("Continue as %s", AppUtils.Companion.truncateText(user.getName(), 24)));
              final String userFirstName = user.getName().split(" ").length > 1 ? user.getName().split(" ")[0] : user.getName();
              someoneElseText.setText(AppUtils.Companion.toSpanned("Not " + userFirstName + "? <b>Try other options</b>"));
              continueCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                  DebugLog.logError("helloSlider44", "hello");
                  UserSessionStore.getInstance(SliderActivity.this).updateUserData(user);
                  AppUtils.Companion.cancelLoginReminder(SliderActivity.this);
                  if (!user.isShowCourses()) {
                    DebugLog.logError("helloSlider33", "hello");
                    Intent intent = new Intent(SliderActivity.this, JoinNewCourseActivity.class);
                    intent.putExtra("first_name", userFirstName);
                    startActivity(intent);
                  } else {
                    DebugLog.logError("helloSlider00", "hello");
                    Intent intent = new Intent(SliderActivity.this, HomeActivity.class);
                    startActivity(intent);
                    if (!TextUtils.isEmpty(clickedLink)) {
                      AppUtils.Companion.routeUri(Uri.parse(clickedLink), SliderActivity.this, "");

                      prefs.edit().remove("clicked_link").apply();
                    }
                  }
                  finish();
                }
              });
            }
            else if(!loginAttempted){
              loginWithAndroidId();
            }
            
          }
        } else {
          // When the permission is denied, both branches fall back to the advertiser-id lookup;
          // the first one also logs the denied permission's name.
          if (permissions.length > 0) {
            if(!loginAttempted){
              loginWithAndroidId();
            }
            DebugLog.logVerbose(SliderActivity.class.getSimpleName(), permissions[0] + " denied");
          }
          else if(!loginAttempted){
            loginWithAndroidId();
          }
        }
      } catch (Exception e) {
        // Any failure while querying or parsing the provider data also falls back to the
        // advertiser-id lookup, at most once.
        if(!loginAttempted){
          loginWithAndroidId();
        }
        e.printStackTrace();
      }
    }
  }

  /**
   * Restarts the countdown from the saved remainder when a timer exists and time is left;
   * startDeviceLimitTimer cancels the old timer first.
   */
  @Override
  protected void onResume() {
    super.onResume();
    isResumed = true;
    if (deviceLimitTimer != null && remainingMillis != 0) {
      startDeviceLimitTimer(remainingMillis);
    }
  }

  /**
   * Signs out the Google client each time the screen stops, so the next classic sign-in starts
   * without a remembered account.
   */
  @Override
  protected void onStop() {
    super.onStop();
    signOutGoogle();
  }

  /**
   * Verifies a One Tap ID token off the main thread, then logs in through socialLogin on the main
   * thread.
   */
  private class GoogleTokenTask extends AsyncTask<Void, Void, GoogleUserDetails> {

    private final String token;

    public GoogleTokenTask(String token) {
      this.token = token;
    }

    /**
     * Checks the token's signature and its audience against default_web_client_id, using the
     * shared transport and JSON factory; any exception yields null. From a valid token it takes
     * the subject, email, picture and names.
     */
    @Override
    protected GoogleUserDetails doInBackground(Void... params) {

      // Set up the GoogleIdTokenVerifier
      GoogleIdTokenVerifier verifier = new GoogleIdTokenVerifier.Builder(httpTransport, jsonFactory)
          .setAudience(Collections.singletonList(getString(R.string.default_web_client_id)))
          .build();

      GoogleIdToken tokenResponse;

      try {

        // Verify the token
        tokenResponse = verifier.verify(token);
      } catch (Exception e) {
        DebugLog.logDebug(TAG, e.getLocalizedMessage());
        e.printStackTrace();
        tokenResponse = null;
      }

      if (tokenResponse != null) {
        GoogleIdToken.Payload payload = tokenResponse.getPayload();
        String userId = payload.getSubject();
        System.out.println("User ID: " + userId);

        String email = payload.getEmail();
        String pictureUrl = (String) payload.get("picture");
        String familyName = (String) payload.get("family_name");
        String givenName = (String) payload.get("given_name");

        // The subject becomes the user id passed on as socialUserID, just as the account id is in
        // the classic path.
        return new GoogleUserDetails(givenName, familyName, userId, pictureUrl, email);
      }

      return null;
    }

    @Override
    protected void onPostExecute(GoogleUserDetails body) {
      super.onPostExecute(body);
      // When verification returns null, a generic error toast is shown instead of logging in;
      // isOneTap set to true selects the One Tap sign-up event.
      if (body != null) {
        socialLogin(body.getEmail(), body.getFirstName(), body.getLastName(), body.getUserId(), body.getPictureUrl(), true);
      }
      else
        Toast.makeText(SliderActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
  }

}
