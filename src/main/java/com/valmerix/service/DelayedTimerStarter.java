/*
 * Runnable that showTimerNotification posts with a one-second delay. When it runs, it starts a
 * CountdownRefreshTimer over the stored duration with 1000 ms ticks. It stores the started timer
 * in the service's countDownTimer so that a tick can later cancel it.
 */
package com.valmerix.service;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

class DelayedTimerStarter implements Runnable {

    final MyFirebaseMessagingService service;
    final NotificationCompat.Builder builder;
    final NotificationManager notificationManager;
    final Long duration;

    DelayedTimerStarter(MyFirebaseMessagingService service, Long diffInMillis, NotificationCompat.Builder mBuilder, NotificationManager notificationManager) {
        this.service = service;
        this.duration = diffInMillis;
        this.builder = mBuilder;
        this.notificationManager = notificationManager;
    }
    @Override
    public void run() {
        CountdownRefreshTimer refreshTimer = new CountdownRefreshTimer(this,duration,1000);
        service.countDownTimer = refreshTimer.start();
    }
}
