/*
 * Returns the AnalysisViewModelNames class name after Dagger's checkNotNullFromProvides, which
 * rejects null.
 */
package com.valmerix.viewmodels;

public final class AnalysisViewModelProvider {

  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AnalysisViewModelNames.getClassName());
  }
}
