package com.valmerix.viewmodels;

public final class SubscriptionViewModelNames {

  /**
   * Returns SubscriptionViewModel's fully qualified name. Keep it matching that class.
   */
  public static String getClassName() {
    return "com.valmerix.viewmodels.SubscriptionViewModel";
  }
}
