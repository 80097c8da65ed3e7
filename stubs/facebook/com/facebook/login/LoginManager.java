// Stand-in for the Facebook SDK (sign-in and analytics service) for this build: nothing is sent anywhere.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import java.util.Collection;

/** Nobody is ever signed in: a login attempt answers the registered callback with onError. */
public class LoginManager {
    static final String NOT_AVAILABLE = "Facebook sign-in is not available in this build";
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginManager setAuthType(String authType) {
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The answer is posted, as the real result arrives later, so a callback registered just after the call gets it. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> notAvailable(callback));
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback responseCallback) {
        responseCallback.onFailure();
    }

    public void logOut() {
    }

    static void notAvailable(FacebookCallback<LoginResult> callback) {
        if (callback != null) {
            callback.onError(new FacebookException(NOT_AVAILABLE));
        }
    }
}
