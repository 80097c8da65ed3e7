/*
 * Keeps the countdown notification with id 6432 up to date once per second, for the plain
 * (uncoloured) timer path. DelayedTimerStarter creates this timer and supplies the builder, the
 * notification manager and the owning service. Each tick writes the remaining time, formatted by
 * TimeFormatter, into that shared builder and reposts it. onFinish removes the notification. Each
 * tick also reads the IS_RUNNING flag, which showTimerNotification resets to 0 before starting,
 * and any non-zero value cancels the countdown through the service's countDownTimer field.
 */
package com.valmerix.service;

import android.os.Build;
import android.os.CountDownTimer;

import com.valmerix.sharedpref.EncryptedPrefs;
import com.valmerix.util.DebugLog;
import com.valmerix.utilsk.TimeFormatter;

class CountdownRefreshTimer extends CountDownTimer {
    /**
     * Source of the builder, notification manager and service that every tick uses; the timer
     * keeps no notification state of its own.
     */
    final DelayedTimerStarter  starter;

    public CountdownRefreshTimer(DelayedTimerStarter starter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.starter = starter;
    }

    /**
     * Runs once the whole duration has passed and removes the timer notification, whatever the
     * last tick did.
     */
    @Override
    public void onFinish() {
        DebugLog.logDebug("MyFirebaseMsgService", "onFinish: ----");
        starter.notificationManager.cancel(6432);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        DebugLog.logDebug("MyFirebaseMsgService", "onTick: ....." + millisUntilFinished);

        // On API 23+ the flag comes from EncryptedPrefs and on older versions from the service's
        // default SharedPreferences. This matches where showTimerNotification wrote it, so both
        // sides must keep the same split.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int isRunning = EncryptedPrefs.getInt("IS_RUNNING");
                // 0 means keep counting: reformat and repost. Any other value cancels the timer
                // stored by DelayedTimerStarter.run, so no further ticks or onFinish follow.
                if (EncryptedPrefs.getInt("IS_RUNNING") == 0) {
                    DebugLog.logDebug("MyFirebaseMsgService", "onTick: ${}" + isRunning);
                    starter.builder.setContentText(TimeFormatter.INSTANCE.formatDuration(millisUntilFinished, false));
                    starter.notificationManager.notify(6432, starter.builder.build());
                    // In the last second the notification is posted once more and then cancelled.
                    // For example, a tick with 800 ms left posts and then cancels, so no near-zero
                    // value stays on screen.
                    if (millisUntilFinished < 1000) {
                        DebugLog.logDebug("MyFirebaseMsgService", "onTick: ----l<1000");
                        starter.notificationManager.cancel(6432);
                    }
                } else {
                    DebugLog.logDebug("MyFirebaseMsgService", "onTick: ");
                    starter.service.countDownTimer.cancel();
                }
            } catch (Exception e) {
                // A failure reading EncryptedPrefs skips only this tick; the timer keeps running
                // and tries again a second later.
                e.printStackTrace();
            }
        } else {
            if (starter.service.prefs.getInt("IS_RUNNING", 0) == 0) {
                DebugLog.logDebug("MyFirebaseMsgService", "onTick: ${}" + starter.service.prefs.getInt("IS_RUNNING", 0));
                starter.builder.setContentText(TimeFormatter.INSTANCE.formatDuration(millisUntilFinished, false));
                starter.notificationManager.notify(6432, starter.builder.build());
                if (millisUntilFinished < 1000) {
                    DebugLog.logDebug("MyFirebaseMsgService", "onTick: ----l<1000");
                    starter.notificationManager.cancel(6432);
                }
            } else {
                DebugLog.logDebug("MyFirebaseMsgService", "onTick: ");
                starter.service.countDownTimer.cancel();
            }
        }
    }
}
