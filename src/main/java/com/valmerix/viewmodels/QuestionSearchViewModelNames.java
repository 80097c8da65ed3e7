/*
 * Supplies the fully qualified QuestionSearchViewModel class name as a fixed string.
 */
package com.valmerix.viewmodels;

public final class QuestionSearchViewModelNames {

  public static String getClassName() {
    return "com.valmerix.viewmodels.QuestionSearchViewModel";
  }
}
