package com.valmerix.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.valmerix.util.DebugLog;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Tasks;

import java.util.concurrent.TimeUnit;

/**
 * The daily app-update check started from SplashActivity. It asks Play for the version available
 * to this device and stores it as latest_version_code (0 when no update is available), which
 * AppUtils.checkForAppUpdate compares with the installed version. The time of the check is stored
 * in update_app_check_hit, so Splash runs it at most once per 24 hours.
 */
public class UpdateAppTask extends AsyncTask<Void, Void, Integer> {
    /**
     * The application context, so a pending task does not keep the splash alive.
     */
    private final Context context;

    public UpdateAppTask(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
            AppUpdateInfo info = Tasks.await(appUpdateManager.getAppUpdateInfo(), 30, TimeUnit.SECONDS);
            return info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ? info.availableVersionCode() : 0;
        } catch (Exception e) {
            // Without Play (or offline) nothing is known; the stored version is left as it was.
            DebugLog.logError("splash", "update check failed " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer latestVersionCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("update_app_check_hit", System.currentTimeMillis());
        if (latestVersionCode != null) {
            editor.putInt("latest_version_code", latestVersionCode);
        }
        editor.apply();
    }
}
