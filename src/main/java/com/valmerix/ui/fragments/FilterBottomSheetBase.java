package com.valmerix.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.o0;

import dagger.hilt.android.flags.a;

/**
 * Hilt base for FilterCatogaryBottomSheetDialogFrag. inject casts to that type, so any other
 * subclass fails there.
 */
public abstract class FilterBottomSheetBase
        extends com.google.android.material.bottomsheet.b
        implements dagger.hilt.internal.b {
    private volatile dagger.hilt.android.internal.managers.f cachedComponentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private boolean disableGetContextFix;
    private ContextWrapper contextWrapper;

    /**
     * Built once, on first attach or first getContext call, and reused afterwards.
     */
    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.f.b(super.getContext(), this);
            disableGetContextFix = a.a(super.getContext());
        }
    }

    // lazily creates the component manager, guarded by a double-checked lock
    public final dagger.hilt.android.internal.managers.f componentManager() {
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
    protected dagger.hilt.android.internal.managers.f createComponentManager() {
        return new dagger.hilt.android.internal.managers.f(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, with disableGetContextFix still false, callers get null instead of a
        // wrapper around a missing context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public o0.b getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.a.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects this fragment once through the generated component.
     */
    protected void inject() {
        // The flag makes both onAttach overloads and repeated attaches inject only once.
        if (!injected) {
            injected = true;
            ((FilterSheetInjector) generatedComponent())
                    .injectFilterSheet((FilterCatogaryBottomSheetDialogFrag) dagger.hilt.internal.d.a(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloned so views inflated by this sheet resolve against the component context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.f.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // On first attach contextWrapper is null, so the check passes; later attaches must come
        // from the same activity.
        dagger.hilt.internal.c.c(wrapper == null || dagger.hilt.android.internal.managers.f.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
