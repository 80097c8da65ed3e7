/*
 * Builds a NotificationCompat.Builder on each get() by resolving a Context and a PendingIntent
 * from their providers and passing them to the NotificationFactory's createTimerNotification. Both
 * dependencies are fetched again on every call, so each builder can receive a fresh PendingIntent,
 * and a null builder from the module is rejected.
 */
package com.valmerix.di;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import javax.inject.Provider;

public final class NotificationBuilderFactory implements Provider<NotificationCompat.Builder> {
  private final NotificationFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<PendingIntent> pendingIntentProvider;

  public NotificationBuilderFactory(NotificationFactory module,
      Provider<Context> contextProvider, Provider<PendingIntent> pendingIntentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
  }

  @Override
  public NotificationCompat.Builder get() {
    return provideNotificationBuilder(module, contextProvider.get(), pendingIntentProvider.get());
  }

  public static NotificationCompat.Builder provideNotificationBuilder(NotificationFactory instance,
      Context context, PendingIntent pendingIntent) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createTimerNotification(context, pendingIntent));
  }
}
