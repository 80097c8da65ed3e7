// Stand-in for the Facebook SDK (sign-in and analytics service) for this build: nothing is sent anywhere.
package com.facebook;

public final class FacebookRequestError {
    FacebookRequestError() {
    }
}
