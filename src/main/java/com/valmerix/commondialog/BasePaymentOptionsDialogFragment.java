/*
 * Hilt base for PaymentOptionsDialogFragment that wires the fragment into its Hilt component. On
 * attach it builds one context wrapper, then injects fields exactly once through the component
 * that componentManager creates lazily. The same wrapper backs getContext and the layout inflater,
 * so inflated views and injected objects share the Hilt context. The default ViewModel factory is
 * wrapped as well. The shared state is contextWrapper, hasInjectedContext, injected and the lazily
 * created manager.
 */
package com.valmerix.commondialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Bottom sheet base that sets up the Hilt component and injects {@link PaymentOptionsDialogFragment}. */
abstract class BasePaymentOptionsDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {

  /**
   * Called only from componentManager, under the lock, so it runs at most once per instance.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // The first call creates the component manager.
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before the first attach this returns null. After a detach it keeps returning the stored
    // wrapper only when hasInjectedContext was set.
    if (super.getContext() == null && !hasInjectedContext) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory falls back to the fragment's own default factory for ViewModels it does not
    // provide.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void initializeComponentContext() {
    // Built only once; later attaches reuse it, which is why onAttach(Activity) checks that it
    // still points at the same activity.
    if (contextWrapper == null) {
      contextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // True only when Hilt's flag that disables the getContext fix is set.
      hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Volatile, so a thread that skips the lock still sees a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManagerInstance;

  // Lazily creates the component manager, at most once per instance.
  public final FragmentComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        // Checked again inside the lock, because another thread may have created the manager while
        // this one waited.
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  private ContextWrapper contextWrapper;

  private boolean hasInjectedContext;

  private final Object componentLock = new Object();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A fragment re-attached to a different activity fails here with IllegalStateException,
    // because the wrapper still holds the old activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  /**
   * The flag is set first, so the two onAttach overloads inject only once. The checked cast means
   * only PaymentOptionsDialogFragment can extend this base; any other subclass throws
   * ClassCastException.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PaymentOptionsDialogFragmentInjector) generatedComponent())
          .inject((PaymentOptionsDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A fresh wrapper is made for each inflater, so views inflated for this fragment see the Hilt
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Never reset, so a re-attached instance is not injected a second time.
   */
  private boolean injected = false;
}
