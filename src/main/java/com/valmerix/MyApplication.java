/*
 * Sets up process-wide state when the app starts. It applies the stored language to the base
 * context and installs MultiDex, then in onCreate picks the night mode, lets the superclass
 * inject, initializes encrypted preferences and third-party SDKs, and registers itself as a
 * process lifecycle observer so that a static flag tracks whether the app is in the foreground. It
 * also registers a Truecaller callback: a shared profile is sent to the backend by
 * updateUserPhone, whose success path stores the verified phone in the session, broadcasts it
 * locally and shows a toast, while each failure's error type leads to a toast, a screen or
 * nothing.
 */
package com.valmerix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.valmerix.activity.PhoneInputActivity;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sharedpref.EncryptedPrefs;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApplication extends BaseApplication implements DefaultLifecycleObserver {

    /**
     * The locale-wrapped context is attached so resources resolve in the saved language, with
     * English as the fallback; MultiDex is installed once a base context exists.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applyLanguageOrDefault(base, "en"));
        MultiDex.install(this);
    }

    /**
     * Static and process-wide. It stays false until the first call to onStart.
     */
    private static boolean isForeground;

    /**
     * Sends the token, API key, phone and country code as a parameter map; the call runs
     * asynchronously and reports back through the callback.
     */
    private static void updateUserPhone(final Context context, final String phone, final String countryCode) {
        UserSessionStore session = new UserSessionStore(context);
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("phone", phone)
                .add("countryCode", countryCode)
                .build();
        RestClient.getNewApiInterface().updateUserPhoneTrueCaller(params.getMap()).enqueue(new Callback<StatusMessage>() {
            @Override
            public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                // An unsuccessful HTTP response, an empty body or a body status other than 200
                // ends silently, with no toast.
                if (!response.isSuccessful()) return;
                StatusMessage msg = response.body();
                if (msg == null || msg.getStatus() != 200) return;
                // The saved and broadcast values come from the response, not from the arguments;
                // these locals shadow the parameters. Example: a code of "91" and a phone of
                // "12345" give "91-12345".
                String countryCode = msg.getcCode();
                String phone = msg.getPhone();
                UserData userData = session.getUserData();
                userData.setIsdCode(msg.getcCode());
                userData.setPhone(msg.getPhone());
                userData.setMobileVerified(true);
                session.saveUserData(userData);
                String phoneNumber = countryCode + "-" + phone;
                // Receivers registered with LocalBroadcastManager for "user_data_updated" get the
                // joined number in the "phone_number" extra.
                Intent userIntent = new Intent("user_data_updated");
                userIntent.putExtra("phone_number", phoneNumber);
                LocalBroadcastManager.getInstance(context).sendBroadcast(userIntent);
                Toast.makeText(context, R.string.your_phone_number_has_been_verified_successfully, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<StatusMessage> call, Throwable t) {
                // Network failures show the resolved error text instead of updating the session.
                String msg = ResponseResolver.resolveNetworkError(t);
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stays false until the process lifecycle first reports onStart.
     */
    public static boolean isAppInForeground() {
        return isForeground;
    }

    // The app has left the foreground
    @Override
    public void onStop(LifecycleOwner owner) {
        isForeground = false;
    }

    @Override
    public void onCreate() {
        // Any value other than these three leaves the default night mode unchanged.
        String darkThemePref = AppUtils.Companion.getDarkModePreference(this);
        switch (darkThemePref) {
            case "dark_mode_yes":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "dark_mode_no":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark_mode_system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }

        // This runs injectIfNeeded, after the night mode has been chosen.
        super.onCreate();
        try {
            // Encrypted preferences are set up only on API 23 or later; any exception is printed
            // and swallowed, so startup continues without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                EncryptedPrefs.init(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A URLStreamHandlerFactory can be set only once per process, and a second call throws an
        // Error. Returning null makes URL use its built-in handler, so this factory only logs each
        // protocol as its handler is looked up.
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                DebugLog.logError("url", protocol + "");
                return null;

            }
        });
        // Auto-init is enabled before full initialization, and activateApp then starts app event
        // logging.
        FacebookSdk.setAutoInitEnabled(true);
        com.google.firebase.FirebaseApp.initializeApp(this);

        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this);
        // Picasso allows one singleton per process; setting it a second time throws.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());

        // Registering on the process lifecycle drives onStart and onStop, which keep isForeground
        // up to date.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AppUtils.Companion.registerTrueCallback(this, new ITrueCallback() {
            @Override
            public void onSuccessProfileShared(TrueProfile trueProfile) {
                updateUserPhone(getApplicationContext(), trueProfile.phoneNumber, trueProfile.countryCode);
            }

            @Override
            public void onFailureProfileShared(TrueError trueError) {
                // This generic message is kept for any error type not listed below.
                String message = getString(R.string.something_went_wrong);

                // Error type codes reported by the Truecaller SDK
                switch (trueError.getErrorType()) {
                    case 0:
                        message = "Internal error in Truecaller app";
                        break;
                    case 1:
                        message = getString(R.string.error_internet_connection);
                        break;
                    case 2:
                        // This error type ends without showing a toast.
                        return;
                    case 3:
                        message = "Incorrect partner key";
                        break;
                    case 4:
                        message = "User not verified on Truecaller";
                        break;
                    case 5:
                        message = "Internal error in Truecaller app";
                        break;
                    case 10:
                        message = "User not verified on Truecaller";
                        break;
                    case 13:
                        message = "You pressed the back button unexpectedly";
                        break;
                    case 14:
                        // Starting an activity from the application context requires
                        // FLAG_ACTIVITY_NEW_TASK; this case opens the phone entry screen instead
                        // of showing a toast.
                        Intent phoneLoginIntent = new Intent(getApplicationContext(), PhoneInputActivity.class);
                        phoneLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneLoginIntent);
                        return;
                    default:
                        break;
                }

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

            // Left empty, so this callback produces no response.
            @Override
            public void onVerificationRequired(TrueError trueError) {
            }
        });

    }

    // The app has come to the foreground
    @Override
    public void onStart(LifecycleOwner owner) {
        isForeground = true;
    }
}
