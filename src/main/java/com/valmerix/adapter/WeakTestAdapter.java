package com.valmerix.adapter;

import android.content.Context;

import com.valmerix.datamodels.WeakTopicAndTest;

import java.util.ArrayList;

/**
 * Weak tests in WeakTopicAdapter's rows: the incorrect count and a practice button that opens
 * the incorrect questions in TestActivity. screenType picks the analytics event, as there.
 */
public class WeakTestAdapter extends WeakTopicAdapter {

    public WeakTestAdapter(Context context, ArrayList<WeakTopicAndTest.Topic> tests, int screenType) {
        super(context, tests, screenType);
    }
}
