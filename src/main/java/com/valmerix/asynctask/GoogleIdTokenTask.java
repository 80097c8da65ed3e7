/*
 * Verification runs in doInBackground against the web client id, which the constructor reads as
 * the audience. The payload claims are turned into GoogleUserDetails and handed to onPostExecute
 * on the main thread, which signs in through AppUtils.socialLogin or shows a toast. The activity
 * is held only weakly, so a slow verification does not keep it alive. The task must be built on a
 * live activity, because the audience string is read there.
 */
package com.valmerix.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valmerix.R;
import com.valmerix.datamodels.GoogleUserDetails;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * Verifies a Google one-tap ID token off the main thread and signs the user in with the account
 * it names, as SliderActivity's own token task does. A token that fails verification signs no
 * one in and shows the generic error.
 */
public class GoogleIdTokenTask extends AsyncTask<Void, Void, GoogleUserDetails> {
    private static final String TAG = GoogleIdTokenTask.class.getSimpleName();
    /**
     * Cleared once the activity is collected; onPostExecute checks it before touching the UI.
     */
    private final WeakReference<Activity> activityRef;
    private final String idToken;
    private final String audience;

    public GoogleIdTokenTask(Activity activity, String idToken) {
        this.activityRef = new WeakReference<>(activity);
        this.idToken = idToken;
        // Read here because doInBackground has no activity to read resources from; the verifier
        // accepts only tokens whose audience is this client id.
        this.audience = activity.getString(R.string.default_web_client_id);
    }

    @Override
    protected GoogleUserDetails doInBackground(Void... voids) {
        GoogleIdTokenVerifier verifier = new GoogleIdTokenVerifier.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance())
                .setAudience(Collections.singletonList(audience))
                .build();
        try {
            GoogleIdToken token = verifier.verify(idToken);
            // verify returns null when the signature, audience, issuer or expiry check fails, and
            // that null becomes the error toast.
            if (token == null) return null;
            GoogleIdToken.Payload payload = token.getPayload();
            // given_name, family_name and picture are optional claims read as raw map values, so
            // any of them can be null; the subject is the account's stable Google id.
            return new GoogleUserDetails((String) payload.get("given_name"), (String) payload.get("family_name"),
                    payload.getSubject(), (String) payload.get("picture"), payload.getEmail());
        } catch (Exception e) {
            // Network and parse failures end up like a rejected token: a null result.
            DebugLog.logDebug(TAG, e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(GoogleUserDetails details) {
        Activity activity = activityRef.get();
        // A gone or finishing activity gets neither the sign-in nor the toast.
        if (activity == null || activity.isFinishing()) return;
        if (details != null) {
            AppUtils.Companion.socialLogin(activity, details.getEmail(), details.getFirstName(), details.getLastName(),
                    details.getUserId(), details.getPictureUrl(), false);
        } else {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
