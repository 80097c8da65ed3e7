/*
 * Supplies the fully qualified NewPurchaseViewModel class name as a fixed string.
 */
package com.valmerix.viewmodels;

public final class NewPurchaseViewModelNames {

  public static String getClassName() {
    return "com.valmerix.viewmodels.NewPurchaseViewModel";
  }
}
