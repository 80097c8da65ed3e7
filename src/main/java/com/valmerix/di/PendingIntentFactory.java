/*
 * Supplies a PendingIntent by passing a Context from its provider to the NotificationFactory's
 * createTrackingPendingIntent on each get(). NotificationBuilderFactory takes a PendingIntent
 * provider of this type, and a null result is rejected.
 */
package com.valmerix.di;

import android.app.PendingIntent;
import android.content.Context;

import javax.inject.Provider;

public final class PendingIntentFactory implements Provider<PendingIntent> {
  private final NotificationFactory module;

  private final Provider<Context> contextProvider;

  public PendingIntentFactory(NotificationFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PendingIntent get() {
    return providePendingIntent(module, contextProvider.get());
  }

  public static PendingIntent providePendingIntent(NotificationFactory instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createTrackingPendingIntent(context));
  }
}
