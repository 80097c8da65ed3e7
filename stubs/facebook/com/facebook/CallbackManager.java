// Stand-in for the Facebook SDK (sign-in and analytics service) for this build: nothing is sent anywhere.
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
