package com.valmerix.viewmodels;

public final class NewPurchaseViewModelProvider implements javax.inject.a {

  /**
   * Passes the name from NewPurchaseViewModelNames through b.d and returns the result.
   */
  public static String getClassName() {
    return dagger.internal.b.d(NewPurchaseViewModelNames.getClassName());
  }
}
