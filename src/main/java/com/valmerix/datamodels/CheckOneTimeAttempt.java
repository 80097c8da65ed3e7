/*
 * Holds a single Gson-read flag saying whether a one-time test may be started, which stays false
 * when the key is absent from the JSON.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckOneTimeAttempt {

    @Expose
    @SerializedName("startOneTimeTest")
    private boolean startOneTimeTest;

    public boolean isStartOneTimeTest() {
        return startOneTimeTest;
    }

    public void setStartOneTimeTest(boolean startOneTimeTest) {
        this.startOneTimeTest = startOneTimeTest;
    }

}
