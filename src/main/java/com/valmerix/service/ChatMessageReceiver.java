package com.valmerix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmerix.activity.ContactChatActivity;

/**
 * Ordered broadcast from MyFirebaseMessagingService for a direct-chat message. An open chat
 * screen may consume it first; otherwise the message is shown as a notification that opens the
 * chat with its sender.
 */
public class ChatMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || isOrderedBroadcast() && getAbortBroadcast())
            return;
        String userId = extras.getString("chat_user_id", "");
        if (TextUtils.isEmpty(userId))
            return;
        String name = extras.getString("chat_user_name", "");
        String message = extras.getString("chat_user_message", "");
        Intent chat = new Intent(context, ContactChatActivity.class);
        chat.putExtras(extras);
        // One notification per sender: a new message replaces the previous one.
        ReminderNotifier.notify(context, 6000 + (userId.hashCode() & 0xfff), name, message, chat);
    }
}
