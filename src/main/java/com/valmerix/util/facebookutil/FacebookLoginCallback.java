package com.valmerix.util.facebookutil;

import com.facebook.FacebookException;

/**
 * Receives the outcome of a Facebook login: a token, the user's details, or an error.
 */
public interface FacebookLoginCallback {
    public void onSuccess(String fbToken);
    public void onUserDetails(SocialUserDetails userDetails);
    public void onError(FacebookException error);
}
