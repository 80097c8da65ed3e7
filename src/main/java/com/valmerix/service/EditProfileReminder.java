package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmerix.activity.EditProfileActivity;

/**
 * Alarm set by HomeActivity (request code 0) while the profile is incomplete: asks the user to
 * complete it and opens EditProfileActivity. Cancelled once the profile is saved or on sign-out.
 */
public class EditProfileReminder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderNotifier.notify(context, 5301, "Complete your profile",
                "Add your details so classmates and teachers can find you.",
                new Intent(context, EditProfileActivity.class));
    }
}
