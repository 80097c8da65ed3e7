/*
 * Serves as the base for HomeActivity, creating its Hilt component lazily and injecting the
 * activity once. The constructor registers a context-available listener, so injection happens
 * during onCreate. injectActivity reaches the component through generatedComponent and
 * getComponentManager, and the injected flag stops a repeated callback from injecting twice.
 * ViewModels get Hilt's activity factory wrapped around the default one.
 */
package com.valmerix.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/** Base activity that injects {@link HomeActivity} through its Hilt component once a context is available. */
abstract class HiltHomeActivityBase extends AppCompatActivity implements GeneratedComponentManager {

  /**
   * volatile so the double-checked null test sees a fully built manager on any thread.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
  private final Object injectionLock = new Object();
  /**
   * Set before inject runs, so a second context-available callback does nothing.
   */
  private boolean injected = false;

  HiltHomeActivityBase() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one, so Hilt-annotated ViewModels are built by Hilt and
    // others fall back to the default.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  // Lazily creates the component manager with double-checked locking.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (injectionLock) {
        // The second check inside the lock stops two threads that both saw null from creating two
        // managers.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager for this activity. */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  /** Injects this activity once through its generated component. */
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((HomeActivityComponent) generatedComponent()).inject((HomeActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
