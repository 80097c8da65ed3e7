package com.valmerix.activity;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.util.LocaleHelper;

/**
 * Base of the app's activities. It applies the stored language to the activity's context, as the
 * activities that do not extend it do themselves, and holds the warning dialog an activity keeps
 * open (for example QuestionActivity's answer-status warning).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The warning dialog currently shown by this activity, or null.
     */
    public AlertDialog warningDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyDefaultLanguage(newBase));
    }
}
