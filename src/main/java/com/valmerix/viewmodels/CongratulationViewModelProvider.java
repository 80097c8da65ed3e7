/*
 * Returns the CongratulationViewModelNames class name after Dagger's checkNotNullFromProvides,
 * which rejects null.
 */
package com.valmerix.viewmodels;

public final class CongratulationViewModelProvider {

  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CongratulationViewModelNames.getClassName());
  }
}
