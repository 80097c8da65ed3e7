// Stand-in for the Truecaller SDK (not served by any registry) for this build.
package com.truecaller.android.sdk;

import android.content.Context;

/**
 * Carries the builder's context and callback, and TruecallerSDK.getUserProfile reports its failure
 * through that callback.
 */
public class TruecallerSdkScope {
    final Context context;
    final ITrueCallback callback;

    TruecallerSdkScope(Builder builder) {
        this.context = builder.context;
        this.callback = builder.callback;
    }

    public static class Builder {
        private final Context context;
        private final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(this);
        }
    }
}
