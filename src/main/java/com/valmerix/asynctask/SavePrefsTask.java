/*
 * Builds a DemoSharedPrefs snapshot from the given Activity, serializes it to JSON with Gson, and
 * sends it with the session token in one REST call made on a background thread. The Activity is
 * held through a WeakReference, so the task does not keep a closed screen alive, and it does
 * nothing once the Activity has been collected. Any exception from the call is caught and printed.
 * The task returns null because it has no result.
 */
package com.valmerix.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class SavePrefsTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<Activity> activityRef;

    public SavePrefsTask(Activity activityReference) {
        DebugLog.logError("splash","started save called");
        activityRef = new WeakReference<Activity>(activityReference);
    }

    @Override
    protected Void doInBackground(Void... params) {
        DebugLog.logError("splash","userpref save ");
        if (activityRef != null && activityRef.get() != null) {

            UserSessionStore userUtil = new UserSessionStore(activityRef.get());

            DemoSharedPrefs demoSharedPrefs = new DemoSharedPrefs(activityRef.get());
            String jsonValues = new Gson().toJson(demoSharedPrefs);

            // Only log whether a token exists, never the token itself
            DebugLog.logError("tokenasync",""+(userUtil.getToken() != null));

            CommonParams commonParams = new CommonParams.Builder()
                    .add("token", userUtil.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("JSONValues", jsonValues).build();

            try {
                // execute() runs synchronously and blocks this worker thread until the response or
                // failure arrives; the response itself is not examined.
                RestClient.getNewApiInterface().saveSharedPreferences(commonParams.getMap()).execute();
                DebugLog.logError("splash","userpref save called ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
