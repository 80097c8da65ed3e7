package com.valmerix.service;

import androidx.lifecycle.LifecycleService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** Base service that injects {@link NotificationService} through its Hilt service component in onCreate. */
public abstract class Hilt_NotificationService extends LifecycleService implements GeneratedComponentManager<Object> {

  private volatile ServiceComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  /** Injection comes first, so the subclass's fields are set when its own onCreate runs. */
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Lazily creates the component manager with double-checked locking.
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /** Injects this service once through its generated component. */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ServiceCallback) generatedComponent()).attachService(UnsafeCasts.<NotificationService>unsafeCast(this));
    }
  }
}
