// Stand-in for the Truecaller SDK (not served by any registry) for this build.
package com.truecaller.android.sdk;

public class TrueError {
    /** Code given when the SDK cannot be used on this device (the app treats 0 as an internal error). */
    static final int ERROR_TYPE_NOT_USABLE = 0;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
