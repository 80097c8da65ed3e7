/*
 * Declares the activity-level Hilt component type: one object that can inject each listed activity
 * type, serve Hilt's default view-model factory for activities, and hand out builders for the
 * fragment components beneath it.
 */
package com.valmerix;

import com.valmerix.activity.HomeActivityComponent;
import com.valmerix.activity.RecommendedTestComponent;
import com.valmerix.activity.SubscriptionPaymentComponent;
import com.valmerix.ui.FlashCardActivityNewInjector;
import com.valmerix.ui.TestKotActivityInjector;
import com.valmerix.ui.activities.CongratulationScreenActivityInjector;
import com.valmerix.ui.activities.EditProfileActivityKotInjector;
import com.valmerix.ui.activities.MyPurchasesActivityKInjector;
import com.valmerix.ui.activities.NewCompProfileActivityInjector;
import com.valmerix.ui.fragments.ActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Abstract, so the concrete subclass in DaggerComponents supplies every inject method; each
 * activity injector interface added here needs a matching override there.
 */
public abstract class BaseActivityComponent implements HomeActivityComponent, RecommendedTestComponent, SubscriptionPaymentComponent, FlashCardActivityNewInjector, TestKotActivityInjector, CongratulationScreenActivityInjector, EditProfileActivityKotInjector, MyPurchasesActivityKInjector, NewCompProfileActivityInjector, ActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
