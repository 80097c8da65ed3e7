/*
 * Stores a given notification builder on a NotificationService instance by writing its
 * baseNotificationBulider field directly.
 */
package com.valmerix.service;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderBinder {

    public static void bindNotificationBuilder(
            final NotificationService singleton, NotificationCompat.Builder builder) {
        singleton.baseNotificationBulider = builder;
    }
}
