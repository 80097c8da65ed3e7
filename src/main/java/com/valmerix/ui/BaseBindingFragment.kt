package com.valmerix.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * Hilt base for view-binding fragments such as AnalysisFragNewKot. The binding is inflated in
 * onCreateView with the given inflate function, initialize runs on it in onViewCreated (so before
 * onStart), and it is released in onDestroyView.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment(), GeneratedComponentManager<Any> {

    private var _binding: VB? = null

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    val binding: VB
        get() = _binding!!

    @Volatile
    private var cachedComponentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    private var disableGetContextFix = false
    private var contextWrapper: ContextWrapper? = null

    /**
     * Called once the binding exists, before onStart. Subclasses set up their views here.
     */
    open fun VB.initialize() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initialize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Built once, on first attach or first getContext call, and reused afterwards.
     */
    private fun initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    // lazily creates the component manager, guarded by a double-checked lock
    fun componentManager(): FragmentComponentManager {
        if (cachedComponentManager == null) {
            synchronized(componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager()
                }
            }
        }
        return cachedComponentManager!!
    }

    protected open fun createComponentManager(): FragmentComponentManager {
        return FragmentComponentManager(this)
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    override fun getContext(): Context? {
        // Before attach, with disableGetContextFix still false, callers get null instead of a
        // wrapper around a missing context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return contextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Injects this fragment once through the generated component. Only AnalysisFragNewKot has an
     * injector; other subclasses have nothing to inject.
     */
    protected open fun inject() {
        // The flag makes both onAttach overloads and repeated attaches inject only once.
        if (!injected) {
            injected = true
            if (this is AnalysisFragNewKot) {
                (generatedComponent() as AnalysisFragNewKotInjector).inject(this)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloned so views inflated by this fragment resolve against the component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // On first attach contextWrapper is null, so the check passes; later attaches must come
        // from the same activity.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }
}
