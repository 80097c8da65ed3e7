/*
 * Shows a splash screen that plays a bundled GIF once and then sends the user on. onCreate logs
 * analytics and resets per-session preference flags. It also starts the advertising-id and
 * install-referrer lookups when their stored values are empty, then loads the GIF; the end of the
 * animation, or a failed load, calls checkAccessToken. checkAccessToken may start an app-update
 * check, asks the Facebook SDK for a deferred app link, and then branches on the session token.
 * Without a token it schedules login reminder alarms and opens SliderActivity; with one it opens
 * JoinNewCourseActivity or HomeActivity and routes any VIEW deep link. Links seen while no token
 * is stored are kept in the clicked_link preference rather than opened.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valmerix.R;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.asynctask.SavePrefsTask;
import com.valmerix.asynctask.UpdateAppTask;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.SplashBinding;
import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.datamodels.LoginAlarmNotifications;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.LoginReminder;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {

    /**
     * Alias of this activity used by handleFacebookAppLink, which shows its toast through
     * runOnUiThread.
     */
    Activity activity;
    private SharedPreferences prefs;
    private UserSessionStore session;
    private SplashBinding binding;
    public GoogleAnalytics analyticsTracker;
    public Tracker gaTracker;
    /**
     * Read from the launching intent's logout extra and passed on to SliderActivity when no token
     * is stored.
     */
    private boolean isLogout;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Kept so sendFirstAppCallData can read the network operator name; onCreate only fills the
     * static fields when the service is not null.
     */
    TelephonyManager telephonyManager;
    /**
     * The intent that started this activity; its data URI is the deep link that checkAccessToken
     * either routes or stores.
     */
    private Intent launchIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new UserSessionStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        launchIntent = getIntent();// to get deeplinking
        activity = this;
        isLogout = getIntent().getBooleanExtra("logout", false);

        firebaseAnalytics.logEvent("Splash_Screen_View", null);
        analyticsTracker = GoogleAnalytics.getInstance(this);
        // Hits are batched locally and dispatched every 1800 seconds, which is 30 minutes.
        analyticsTracker.setLocalDispatchPeriod(1800);
        gaTracker = analyticsTracker.newTracker("UA-XXXXXXXX-X");
        gaTracker.enableExceptionReporting(false);
        gaTracker.enableAdvertisingIdCollection(true);
        gaTracker.enableAutoActivityTracking(true);


        // Each lookup runs only while its stored string is empty, so after one successful save
        // later launches skip it. A referrer that is a valid URL removes install_referrer instead,
        // so that lookup repeats on the next launch.
        if (TextUtils.isEmpty(prefs.getString("AndroidAdvertiserId", ""))) {
            new AdvertiserIdTask(this).execute();// fetch advertising id
        }
        if (TextUtils.isEmpty(prefs.getString("install_referrer", ""))) {
            fetchInstallReferrer();
        }
        // These per-session flags are reset on every pass through the splash screen; each apply()
        // writes asynchronously.
        prefs.edit().putBoolean("first_time_discuss_open", true).apply();
        prefs.edit().putBoolean("fullBAnnerOneViewed_in_a_session", false).apply();
        prefs.edit().putInt("homeOnResumeCalledCount", 0).apply();
        prefs.edit().putBoolean("isOldPlayerAutoPlayed", false).apply();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The SIM operator name and network country ISO go into static AppConstants fields;
            // the country ISO is later sent in the first-launch upload.
            AppConstants.simOperatorName = telephonyManager.getSimOperatorName();
            AppConstants.networkCountryIso = telephonyManager.getNetworkCountryIso();
        }


        binding = SplashBinding.inflate(getLayoutInflater());
        AppUtils.Companion.setStatusBarStyle(this);
        setContentView(binding.getRoot());
        // The quote index advances once per splash display, so the next launch shows the following
        // quote.
        binding.quoteText.setText(getSplashQuote(this));
        // Glide.with rejects an activity that is already destroyed, so in that case the animation
        // is skipped and routing starts at once.
        if (!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed()) {
            Glide.with(SplashActivity.this)
                .asGif()
                .load(R.mipmap.valmerix_gif)
                .listener(
                        new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // A failed GIF load still goes on to routing, so the splash never
                                // waits on an image that cannot load.
                                checkAccessToken();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The logged-in view becomes visible only when a session token is
                                // stored.
                                if (!TextUtils.isEmpty(session.getToken())) {
                                    binding.loggedInView.setVisibility(View.VISIBLE);
                                }

                                // A loop count of 1 plays the GIF a single time; routing waits for
                                // onAnimationEnd rather than a fixed delay.
                                resource.setLoopCount(1);
                                resource.start();
                                resource.registerAnimationCallback(
                                        new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
                                            @Override
                                            public void onAnimationEnd(Drawable drawable) {
                                                resource.stop();
                                                // Clearing the callbacks detaches this listener
                                                // after its first end event.
                                                resource.clearAnimationCallbacks();
                                                checkAccessToken();
                                            }
                                        });
                                // Returning false lets Glide put the drawable into splashImage
                                // itself.
                                return false;
                            }
                        })
                .into(binding.splashImage);
        } else {
            checkAccessToken();
        }
    }

    /**
     * Decides where to go after the splash. The update check and the Facebook deferred-link fetch
     * are started first; then the token branch starts the next screen. The deferred link arrives
     * asynchronously through handleFacebookAppLink, which can start a screen of its own after this
     * method has already navigated.
     */
    private void checkAccessToken() {
        DebugLog.logError("splash", "checkForAccessToken");
        // The update check needs network access, so it is skipped when the INTERNET permission is
        // not granted.
        if (checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED) {
            // Last update-check time in epoch milliseconds; the default 0 makes the difference
            // very large, so a check runs when no time has been recorded.
            long lastTimeAppUpdateApiCalled = prefs.getLong("update_app_check_hit", 0l);
            long diffInMilli = Math.round(System.currentTimeMillis() - lastTimeAppUpdateApiCalled);/*difference*/
            DebugLog.logError("splash", "updateappapicall sdk fetchdeffered" + diffInMilli);
            // 24 * 3600 * 1000 is 86,400,000 ms and fits in an int. Example: a last check 25 hours
            // ago gives 90,000,000, which is at least the limit, so UpdateAppTask starts.
            if (diffInMilli >= 24 * 3600 * 1000) {/*time > 24 hours*/
                /*check app update*/
                try {
                    DebugLog.logError("splash", "updateappapicallcalled");
                    // Any exception from creating or starting the task is caught, so routing below
                    // still happens.
                    UpdateAppTask updateAppTask = new UpdateAppTask(this);
                    updateAppTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Read once so the Facebook callback and the branch below both use the same token value.
        String token = session.getToken();


        // The SDK is initialised here because fetchDeferredAppLinkData needs an initialised SDK.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        if (FacebookSdk.isInitialized()) {
            // Fetch deferred app link data and open the link if present
            AppLinkData.fetchDeferredAppLinkData(this, (appLinkData -> {
                        // Runs whenever the SDK delivers its result, independently of the
                        // navigation below.
                        handleFacebookAppLink(token, appLinkData);
                    })
            );
        }

        DebugLog.logError("splash", "after fb sdk");
        // No token: reminders are scheduled, any deep link URI is saved in clicked_link instead of
        // being opened, and the slider screen starts with the logout flag.
        if (TextUtils.isEmpty(token)) {
            scheduleLoginAlarms();
            if (launchIntent.getData() != null) {
                prefs.edit().putString("clicked_link", launchIntent.getData().toString()).apply();
            }

            DebugLog.logError("splash", "slideractivity=k___237" + launchIntent.getData());
            Intent intent = new Intent(SplashActivity.this, SliderActivity.class);
            intent.putExtra("logout", isLogout);
            startActivity(intent);
            finish();
        } else {
            UserData userData = session.getUserData();
            // With a token, the stored user's id becomes the Firebase Analytics user id for this
            // session.
            firebaseAnalytics.setUserId(String.valueOf(userData.getUserId()));

            // Only a VIEW intent that carries a data URI is treated as a deep link. The base
            // screen is chosen by isShowCourses, and routeUri is then given the link.
            if (Intent.ACTION_VIEW.equals(launchIntent.getAction()) && launchIntent.getData() != null) {
                Intent intent;
                DebugLog.logError("deeplink", "" + launchIntent.getData().toString());
                try {
                    if (!userData.isShowCourses()) {
                        intent = new Intent(SplashActivity.this, JoinNewCourseActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, HomeActivity.class);
                    }
                    // CLEAR_TASK together with NEW_TASK replaces the whole task, which removes the
                    // splash without a finish() call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    // The pending clicked_link is dropped because this link is handled now.
                    prefs.edit().remove("clicked_link").apply();
                    AppUtils.Companion.saveAppOpenLink(SplashActivity.this, launchIntent.getData().toString(), session.getToken());
                    AppUtils.Companion.routeUri(launchIntent.getData(), SplashActivity.this, "");
                } catch (Exception e) {
                    // Any failure while routing the link falls back to the plain next screen and
                    // shows a toast.
                    Toast.makeText(SplashActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    openNextScreen(userData.isShowCourses());
                    DebugLog.logError("splash", "slideractivity=k___268");
                }
            } else {
                DebugLog.logError("splash", "slideractivity=k___272");
                openNextScreen(userData.isShowCourses());
            }
            // The course cache and preference save tasks start on every launch with a token,
            // whichever branch was taken above.
            new CourseCacheTask(this).execute();
            new SavePrefsTask(this).execute();
        }
    }

    /**
     * Rotates through splash_quotes one per call and wraps to 0 after the last; with 3 quotes the
     * index runs 0, 1, 2, 0. A stored index past the end restarts at 0; a negative index or a
     * missing array returns the fixed fallback text.
     */
    private String getSplashQuote(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int counter = prefs.getInt("splash_quote_index", 0);
            String[] quotes = context.getResources().getStringArray(R.array.splash_quotes);
            if (counter >= quotes.length) counter = 0;
            String quote = quotes[counter];
            if (counter == quotes.length - 1) {
                prefs.edit().putInt("splash_quote_index", 0).apply();
            } else
                prefs.edit().putInt("splash_quote_index", counter + 1).apply();
            return quote;
        } catch (Exception e) {
            e.printStackTrace();
            return "Better Learning & Teaching";
        }
    }

    /**
     * Handles a deferred link from the Facebook SDK. A null result, or a result with no target
     * URI, does nothing. Without a token the URI is only saved in clicked_link. With a token it
     * follows the same steps as the deep link branch of checkAccessToken.
     */
    private void handleFacebookAppLink(String token, AppLinkData appLinkData) {
        if (appLinkData == null) {
            return;
        }
        // The toast is posted with runOnUiThread so it is shown from the main thread.
        activity.runOnUiThread(() -> Toast.makeText(activity, "applink" + appLinkData.getTargetUri(), Toast.LENGTH_SHORT).show());
        DebugLog.logError("splash", "facebook sdk fetchdeffered" + appLinkData.getTargetUri());
        Uri uri;
        if (appLinkData.getTargetUri() != null) {
            DebugLog.logError("splash", "facebook sdk uri" + appLinkData.getRef());
            uri = appLinkData.getTargetUri();
            if (TextUtils.isEmpty(token)) {
                prefs.edit().putString("clicked_link", uri.toString()).apply();
            } else {
                UserData userData = session.getUserData();
                firebaseAnalytics.setUserId(String.valueOf(userData.getUserId()));
                Intent intent;
                try {
                    if (!userData.isShowCourses()) {
                        intent = new Intent(activity, JoinNewCourseActivity.class);
                    } else {
                        intent = new Intent(activity, HomeActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    prefs.edit().remove("clicked_link").apply();
                    AppUtils.Companion.saveAppOpenLink(activity, uri.toString(), session.getToken());
                    AppUtils.Companion.routeUri(uri, activity, "");
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    openNextScreen(userData.isShowCourses());
                    DebugLog.logError("splash", "slideractivity=k___221");
                }
            }
            // These tasks start for any target URI, including the case with no token, unlike in
            // checkAccessToken.
            new CourseCacheTask(this).execute();
            new SavePrefsTask(this).execute();
        }
    }


    /**
     * Users without isShowCourses go to JoinNewCourseActivity and the others to HomeActivity.
     * CLEAR_TOP with NEW_TASK, plus finish(), keeps the splash off the back stack.
     */
    private void openNextScreen(boolean isShowCourses) { //next screen opener
        Intent intent;
        if (!isShowCourses) {
            intent = new Intent(SplashActivity.this, JoinNewCourseActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, HomeActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the advertising id on a background thread, because
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and may not be called on the main thread.
     * The context is held weakly so a finished activity can be collected. If the context is gone
     * or the lookup throws, nothing is stored, and the preference stays empty, so a later launch
     * tries again.
     */
    static class AdvertiserIdTask extends AsyncTask<Void, Void, String> {

        private final WeakReference<Context> contextRef;

        public AdvertiserIdTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String adid = null;
            if (contextRef.get() != null) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(contextRef.get());
                } catch (Exception ignored) {
                }
                // A null info leaves adid null, and onPostExecute then skips the save.
                if (adInfo != null) adid = adInfo.getId();
            }
            return adid;
        }

        @Override
        protected void onPostExecute(String adid) {
            // Runs on the main thread; a null or empty id is not saved.
            if (!TextUtils.isEmpty(adid) && contextRef.get() != null) {
                PreferenceManager.getDefaultSharedPreferences(contextRef.get()).edit().putString("AndroidAdvertiserId", adid).apply();
            }
        }
    }

    /**
     * Set in the referrer callback before sendFirstAppCallData reads it in that same callback.
     */
    String installReferrer = null;

    /**
     * Connects to the Play install referrer service; the answer arrives in
     * onInstallReferrerSetupFinished. The client is held in a one-element array so the anonymous
     * listener can reach it after it is assigned. The connection is ended after any response code,
     * and also after an exception inside the OK branch, because that exception is caught before
     * endConnection.
     */
    private void fetchInstallReferrer() {
        final InstallReferrerClient[] client = {null};
        try {
            client[0] = InstallReferrerClient.newBuilder(this).build();
            client[0].startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {

                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        ReferrerDetails referrerUrl;
                        try {
                            referrerUrl = client[0].getInstallReferrer();
                            if (referrerUrl != null) {
                                installReferrer = referrerUrl.getInstallReferrer();
                            }
                            // The first-launch upload runs only while first_api_call is false, and
                            // only from an OK response. The flag is set right after the call is
                            // queued, whatever the server answers.
                            if (!prefs.getBoolean("first_api_call", false)) {
                                sendFirstAppCallData();
                                prefs.edit().putBoolean("first_api_call", true).apply();
                            }
                            // A referrer that parses as a URL is treated as a link to open: it
                            // goes to clicked_link and install_referrer is removed. Any other
                            // value is stored in install_referrer; for example "utm_source=x" is
                            // not a valid URL and lands there. A null referrer given to putString
                            // removes the key, so the lookup repeats on the next launch.
                            if (!TextUtils.isEmpty(installReferrer) && URLUtil.isValidUrl(installReferrer.trim())) {
                                prefs.edit().remove("install_referrer").apply();
                                prefs.edit().putString("clicked_link", installReferrer).apply();
                            } else {
                                prefs.edit().putString("install_referrer", installReferrer).apply();
                            }
                            DebugLog.logVerbose("ValmeRixReceiver", "Install Referrer: " + installReferrer);
                            // Send the Install Referrer data to the registered CampaignTrackingReceiver
                            if (!TextUtils.isEmpty(installReferrer)) {
                                sendInstallReferrerBroadcast(installReferrer);
                            }
                            if (!TextUtils.isEmpty(installReferrer)) {
                                // The value GOTIT, compared without regard to case, switches on
                                // the demo preferences.
                                if (installReferrer.equalsIgnoreCase("GOTIT")) {
                                    DemoSharedPrefs demoSharedPrefs = new DemoSharedPrefs();
                                    demoSharedPrefs.setSharedPrefsTrue(SplashActivity.this);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    client[0].endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends device, network and referrer details to the server. Both callbacks only log the
     * current token, so the outcome changes no state.
     */
    private void sendFirstAppCallData() {
        /** Sends the device details to the server on the first app launch */

        String operatorName = telephonyManager.getNetworkOperatorName();
        AppUtils.Companion companion = AppUtils.Companion;
        String type = companion.getNetworkType(this);
        // The advertising id is sent as an empty string when AdvertiserIdTask has not saved it
        // yet, because both lookups start together in onCreate.
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("androidId", prefs.getString("AndroidAdvertiserId", ""))
                .add("androidVersion", Build.VERSION.RELEASE)
                .add("appVersion", "3.7.5_gateelec")
                .add("carrierName", operatorName)
                .add("ER_CountryCode", "" + AppConstants.networkCountryIso)
                .add("connectionMode", type)
                .add("brand", Build.BRAND)
                .add("model", Build.MODEL)
                .add("manufacturer", Build.MANUFACTURER)
                .add("referrer", installReferrer)
                .build();
        RestClient.getNewApiInterface().saveUserDataFirstCall(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(SplashActivity.this, "SaveUserData_FirstAppCall", params.toString()) {
                    @Override
                    public void success(StatusMessage saveUserData) {
                        DebugLog.logError("TOKENSplash11", "" + session.getToken());

                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("TOKENSplash22", "" + session.getToken());

                    }
                });
    }

    /**
     * Delivers the referrer by calling CampaignTrackingReceiver.onReceive directly with an
     * INSTALL_REFERRER intent, not through a system broadcast. It is posted to the main looper so
     * onReceive runs on the main thread, as a receiver's normally does.
     */
    private void sendInstallReferrerBroadcast(final String referrer) {
        // Ensure broadcast is sent from a non-null context
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                // Exceptions from the receiver are swallowed so that a receiver error cannot crash
                // the main thread.
                try {
                    if (getApplicationContext() != null) {
                        receiver.onReceive(getApplicationContext(), intent);
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    private void scheduleLoginAlarms() {// schedules login reminders for users who are not logged in
        // Builds 18 reminders, saves them as JSON in login_alarm_prefs, and arms an alarm for the
        // first entry only. The title and description arrays must each hold at least 18 entries,
        // or the indexing below throws.
        SharedPreferences alarmPrefs = getSharedPreferences("login_alarm_prefs", Context.MODE_PRIVATE);
        boolean flag = alarmPrefs.getBoolean("login_alarm_set", false);
        DebugLog.logError("splash", "-setloginalarm" + flag);
        // This runs only until login_alarm_set is written, so reopening the splash while logged
        // out does not reset the schedule.
        if (!flag) {
            String[] titles = getResources().getStringArray(R.array.login_reminder_title);
            String[] descriptions = getResources().getStringArray(R.array.login_reminder_description);
            ArrayList<LoginAlarmNotifications> notificationList = new ArrayList<>();
            // The first two reminders are relative to now: 10 minutes (600,000 ms) ahead and 2
            // hours (7,200,000 ms) ahead.
            LoginAlarmNotifications notification = new LoginAlarmNotifications(
                    titles[0],
                    descriptions[0],
                    System.currentTimeMillis() + (10 * 60 * 1000)
            );//10 mins
            notificationList.add(notification);
            notification = new LoginAlarmNotifications(
                    titles[1],
                    descriptions[1],
                    System.currentTimeMillis() + (2 * 60 * 60 * 1000)
            );//2 hours
            notificationList.add(notification);

            // The day offsets start from the current hour with minute, second and millisecond
            // cleared, so every entry lands on the hour.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long hourStart = calendar.getTimeInMillis();
            // Example: opened at 14:37 on day D, hourStart is 14:00 on D. Adding one day and
            // setting hour 11 gives 11:00 on D+1, and the next entry gives 18:00 on D+1.
            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000));//1 day
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            notification = new LoginAlarmNotifications(
                    titles[2],
                    descriptions[2],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000));
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[3],
                    descriptions[3],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            // The remaining entries step whole days from hourStart and set 11:00 or 18:00, so
            // titles[2] to titles[17] cover days 1 to 14, with two entries on days 1 and 8. The
            // largest product, 86,400,000 × 14 = 1,209,600,000, still fits in an int.
            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 2);
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[4],
                    descriptions[4],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 3);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            notification = new LoginAlarmNotifications(
                    titles[5],
                    descriptions[5],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 4);
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[6],
                    descriptions[6],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 5);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            notification = new LoginAlarmNotifications(
                    titles[7],
                    descriptions[7],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 6);
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[8],
                    descriptions[8],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 7);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            notification = new LoginAlarmNotifications(
                    titles[9],
                    descriptions[9],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 8);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            notification = new LoginAlarmNotifications(
                    titles[10],
                    descriptions[10],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 8);
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[11],
                    descriptions[11],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 9);
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[12],
                    descriptions[12],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 10);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            notification = new LoginAlarmNotifications(
                    titles[13],
                    descriptions[13],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 11);
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[14],
                    descriptions[14],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 12);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            notification = new LoginAlarmNotifications(
                    titles[15],
                    descriptions[15],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 13);
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            notification = new LoginAlarmNotifications(
                    titles[16],
                    descriptions[16],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            calendar.setTimeInMillis(hourStart + (24 * 60 * 60 * 1000) * 14);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            notification = new LoginAlarmNotifications(
                    titles[17],
                    descriptions[17],
                    calendar.getTimeInMillis()
            );
            notificationList.add(notification);

            // The full list is saved as JSON, and login_alarm_index 0 points at the entry armed
            // below.
            alarmPrefs.edit().putString(
                            "login_alarm_notifications",
                            new Gson().toJson(notificationList))
                    .apply();
            alarmPrefs.edit().putInt("login_alarm_index", 0).apply();
            // login_alarm_set is written before the alarm is armed, so a failure below still
            // blocks a second scheduling run.
            alarmPrefs.edit().putBoolean("login_alarm_set", true).apply();

            LoginAlarmNotifications mNotification = notificationList.get(0);
            Intent login_intent = new Intent(this, LoginReminder.class);
            login_intent.putExtra("title", mNotification.getTitle());
            login_intent.putExtra("description", mNotification.getDescription());
            PendingIntent alarmIntent;
            // FLAG_IMMUTABLE exists from API 23 and is added there; from API 31 a mutability flag
            // is required. The fixed request code with FLAG_UPDATE_CURRENT makes a later
            // PendingIntent for the same intent update these extras instead of creating a second
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmIntent = PendingIntent.getBroadcast(this, 334435, login_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                alarmIntent = PendingIntent.getBroadcast(this, 334435, login_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31, exact alarms need the user's grant. Without it an inexact alarm is
                // set and the settings screen opens; since login_alarm_set is already written,
                // this method does not run again.
                if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                    // Can schedule exact alarms
                    alarmManager.cancel(alarmIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, mNotification.getTimeInMillis(), alarmIntent);
                } else {
                    if (alarmManager != null) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, mNotification.getTimeInMillis(), alarmIntent);
                    }
                    Intent i = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                    startActivity(i);
                }
            } else {
                if (alarmManager != null) {
                    alarmManager.cancel(alarmIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, mNotification.getTimeInMillis(), alarmIntent);
                }
            }
        }
    }
}
