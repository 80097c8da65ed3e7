package com.valmerix.viewmodels;

public final class AnalysisViewModelProvider implements javax.inject.a {

  /**
   * Passes the name from AnalysisViewModelNames through b.d and returns the result.
   */
  public static String getClassName() {
    return dagger.internal.b.d(AnalysisViewModelNames.getClassName());
  }
}
