/*
 * Declares the fragment-level component: one object that can inject each listed dialog, sheet and
 * fragment type and serve Hilt's default view-model factory for fragments; FragmentComponentImpl
 * in DaggerComponents supplies the bodies.
 */
package com.valmerix;

import com.valmerix.commondialog.PaymentFailureDialogFragmentInjector;
import com.valmerix.commondialog.PaymentOptionsDialogFragmentInjector;
import com.valmerix.ui.AnalysisFragNewKotInjector;
import com.valmerix.ui.fragments.BottomSheetInjector;
import com.valmerix.ui.fragments.FilterSheetInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentComponent implements PaymentFailureDialogFragmentInjector, PaymentOptionsDialogFragmentInjector, AnalysisFragNewKotInjector, FilterSheetInjector, BottomSheetInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
