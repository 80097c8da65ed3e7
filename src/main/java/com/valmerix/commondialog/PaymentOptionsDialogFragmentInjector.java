package com.valmerix.commondialog;

/** Injects the fields of a {@link PaymentOptionsDialogFragment}. */
public interface PaymentOptionsDialogFragmentInjector {
  void inject(PaymentOptionsDialogFragment fragment);
}
