// Stand-in for the Facebook SDK (sign-in and analytics service) for this build: nothing is sent anywhere.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
