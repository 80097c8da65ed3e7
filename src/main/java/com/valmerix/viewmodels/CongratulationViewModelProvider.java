package com.valmerix.viewmodels;

public final class CongratulationViewModelProvider implements javax.inject.a {

  /**
   * Passes the name from CongratulationViewModelNames through b.d and returns the result.
   */
  public static String getClassName() {
    return dagger.internal.b.d(CongratulationViewModelNames.getClassName());
  }
}
