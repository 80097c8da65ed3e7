/*
 * Supplies the fully qualified FlashCardViewModel class name as a fixed string.
 */
package com.valmerix.viewmodels;

public final class FlashCardViewModelNames {

  public static String getClassName() {
    return "com.valmerix.viewmodels.FlashCardViewModel";
  }
}
