package com.valmerix.viewmodels;

public final class FlashCardViewModelProvider implements javax.inject.a {

  /**
   * Passes the name from FlashCardViewModelNames through b.d and returns the result.
   */
  public static String getClassName() {
    return dagger.internal.b.d(FlashCardViewModelNames.getClassName());
  }
}
