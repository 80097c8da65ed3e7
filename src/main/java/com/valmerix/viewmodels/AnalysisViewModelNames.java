/*
 * Supplies the fully qualified AnalysisViewModel class name as a fixed string.
 */
package com.valmerix.viewmodels;

public final class AnalysisViewModelNames {

  public static String getClassName() {
    return "com.valmerix.viewmodels.AnalysisViewModel";
  }
}
