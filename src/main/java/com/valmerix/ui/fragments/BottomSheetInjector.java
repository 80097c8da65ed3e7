package com.valmerix.ui.fragments;

/** Injects the fields of a {@link TimeFilterBottomSheetDialogFrag}. */
public interface BottomSheetInjector {
  /**
   * GenericBottomSheetBase casts its generated component to this and calls it once.
   */
  void injectBottomSheet(TimeFilterBottomSheetDialogFrag fragActivity);
}
