package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmerix.activity.HomeActivity;

/**
 * Daily repeating alarm (request code 89764) set by HomeActivity at the user's study time:
 * reminds the user to study and opens HomeActivity on its first tab.
 */
public class DailyStudyReminder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent home = new Intent(context, HomeActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("current_tab", 0);
        home.putExtras(extras);
        ReminderNotifier.notify(context, 5302, "Time to study",
                "A few minutes today keeps your streak going.", home);
    }
}
