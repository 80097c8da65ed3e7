/*
 * Application base that owns the root Hilt component and injects the application once, before the
 * platform onCreate runs.
 */
package com.valmerix;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base-class for top level application. MyApplication extends this class.
 */
abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier builds the application component with this application as its context module, and
   * the manager calls it when the component is first requested.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
              new ComponentSupplier() {
                @Override
                public Object get() {
                  return DaggerComponents.builder()
            .setHiltModule(new ApplicationContextModule(BaseApplication.this))
            .build();
                }
              });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void injectIfNeeded() {
    // The flag limits injection to one run, even if this method is reached more than once.
    if (!injected) {
      injected = true;
      ((MyApplicationInjector) generatedComponent()).inject(((MyApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection happens before Application.onCreate, so code that runs after this call can use
    // injected members.
    injectIfNeeded();
    super.onCreate();
  }
}
