package com.valmerix.commondialog;

/** Injects the fields of a {@link PaymentFailureDialogFragment}. */
public interface PaymentFailureDialogFragmentInjector {
  void inject(PaymentFailureDialogFragment fragment);
}
