/*
 * Supplies the fully qualified CongratulationViewModel class name as a fixed string.
 */
package com.valmerix.viewmodels;

public final class CongratulationViewModelNames {

  public static String getClassName() {
    return "com.valmerix.viewmodels.CongratulationViewModel";
  }
}
