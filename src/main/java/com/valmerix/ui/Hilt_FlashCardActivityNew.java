/*
 * Base class that fills FlashCardActivityNew's injected members from a Hilt activity component.
 * The constructor registers a context-available listener that calls inject(). inject() casts
 * generatedComponent() to FlashCardActivityNewInjector and hands it this activity.
 * generatedComponent() goes through getComponentManager(), which builds one
 * ActivityComponentManager lazily and reuses it. The default ViewModel factory is also routed
 * through Hilt, so view models can receive dependencies.
 */
package com.valmerix.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.valmerix.ui.base.BaseActivityKot;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_FlashCardActivityNew<VM extends ViewModel,VB extends ViewBinding> extends BaseActivityKot<VM, VB> implements GeneratedComponentManager {
  /**
   * Volatile so the unlocked first check in getComponentManager() sees a manager that another
   * thread has fully published.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it. Registering the listener here
   * arms injection before any onCreate code runs.
   */
  Hilt_FlashCardActivityNew() {
    injectOnContextAvailable();
  }

  private void injectOnContextAvailable() {
    addOnContextAvailableListener(new OnContextAvailableListener(){
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag makes injection happen once, even if inject() is called again after the listener
    // has fired.
    if (!injected) {
      injected = true;
      ((FlashCardActivityNewInjector) generatedComponent()).inject(((FlashCardActivityNew)dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
