/*
 * An IntentService whose worker receives each started intent and does nothing with it.
 */
package com.valmerix.service;

import android.app.IntentService;
import android.content.Intent;

public class SaveUserDataService extends IntentService {

    public SaveUserDataService() {
        super(null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
