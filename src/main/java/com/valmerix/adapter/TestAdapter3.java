package com.valmerix.adapter;

import android.app.Activity;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Test;

import java.util.ArrayList;

/**
 * The tests section of the all-results search page, in TestListAdapter's rows. What a position
 * opens (a test, or the tests tab) is up to the host's callback.
 */
public class TestAdapter3 extends TestListAdapter {

    public TestAdapter3(Activity activity, ArrayList<Test> tests, ViewPositionCallback callback) {
        super(activity, tests, callback);
    }
}
