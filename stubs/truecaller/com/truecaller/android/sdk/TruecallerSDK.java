// Stand-in for the Truecaller SDK (not served by any registry) for this build.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

/** Never usable here: every caller stays on its own phone-verification path (not signed in). */
public class TruecallerSDK {
    private static TruecallerSDK instance;
    private TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) {
            instance = new TruecallerSDK(null);
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public boolean isUsable() {
        return false;
    }

    /** No Truecaller app to ask: reports a failure to the registered callback, if any. */
    public void getUserProfile(Activity activity) {
        if (scope != null && scope.callback != null) {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_NOT_USABLE));
        }
    }

    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
