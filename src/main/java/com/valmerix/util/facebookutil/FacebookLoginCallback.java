package com.valmerix.util.facebookutil;

import com.facebook.FacebookException;

/**
 * Receives the outcome of a Facebook login: a token, the user's details, or an error.
 */
public interface FacebookLoginCallback {
    /** FacebookLoginHelper reports a cancelled login here with a message; screens see it as onCancel. */
    public default void onSuccess(String fbToken) {
        onCancel(fbToken);
    }
    public void onUserDetails(SocialUserDetails userDetails);
    public void onError(FacebookException error);

    /** A cancelled login; screens that report it override this. */
    default void onCancel(String cancelled) {
    }
}
