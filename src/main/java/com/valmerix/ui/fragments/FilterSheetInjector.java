package com.valmerix.ui.fragments;

/** Injects the fields of a {@link FilterCatogaryBottomSheetDialogFrag}. */
public interface FilterSheetInjector {
  /**
   * FilterBottomSheetBase casts its generated component to this and calls it once.
   */
  void injectFilterSheet(FilterCatogaryBottomSheetDialogFrag fragActivity);
}
