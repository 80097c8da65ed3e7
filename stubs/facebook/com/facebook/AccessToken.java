// Stand-in for the Facebook SDK (sign-in and analytics service) for this build: nothing is sent anywhere.
package com.facebook;

/** No access token is ever current in this build: sign-in is not available. */
public final class AccessToken {
    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
