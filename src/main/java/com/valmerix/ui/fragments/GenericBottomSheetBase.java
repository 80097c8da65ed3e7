/*
 * Gives a bottom-sheet dialog fragment Hilt field injection. When the fragment attaches, its host
 * context is wrapped in a component-aware ContextWrapper, and the lazily created fragment
 * component then injects the concrete TimeFilterBottomSheetDialogFrag through BottomSheetInjector.
 * getContext and onGetLayoutInflater return wrapped contexts so lookups reach the component, and
 * getDefaultViewModelProviderFactory returns Hilt's fragment factory. The component manager is
 * created at most once per instance, even under concurrent calls, and injection also happens at
 * most once. Any subclass has to be a TimeFilterBottomSheetDialogFrag, because inject casts this
 * to that type.
 */
package com.valmerix.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class GenericBottomSheetBase
        extends com.google.android.material.bottomsheet.BottomSheetDialogFragment
        implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Volatile, so the unlocked first check in componentManager never sees a partly constructed
     * manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager cachedComponentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Prevents a second injection when both onAttach overloads run for the same attach.
     */
    private boolean injected = false;

    /**
     * False until the wrapper is first built, so a detached fragment's getContext returns null.
     */
    private boolean disableGetContextFix;
    private ContextWrapper contextWrapper;

    /**
     * Creates the wrapper only on the first call, from the base context of that moment; it is
     * never rebuilt afterwards.
     */
    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // lazily creates the component manager, guarded by a double-checked lock
    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * Returns the ComponentManager for generating the component. Override to provide a custom one.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // A null base context means the fragment is detached; null is returned unless the fix flag
        // is disabled, in which case the wrapper from the earlier attach is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects this fragment once through the generated component.
     */
    protected void inject() {
        // Marked before the injector runs, so any later or nested call does nothing.
        if (!injected) {
            injected = true;
            ((BottomSheetInjector) generatedComponent())
                    .injectBottomSheet((TimeFilterBottomSheetDialogFrag) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        // Calls super first, because the wrapper is built from super.getContext(), which is only
        // set by the attach.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The returned inflater carries a context wrapping the original inflater, so inflated
        // views can reach this fragment's component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // An existing wrapper must belong to the activity now attaching; a different activity
        // makes checkState throw IllegalStateException with this message.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
