package com.valmerix.viewmodels;

public final class SubscriptionViewModelProvider {

  /**
   * Passes the name from SubscriptionViewModelNames through checkNotNullFromProvides and returns
   * the result.
   */
  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SubscriptionViewModelNames.getClassName());
  }
}
