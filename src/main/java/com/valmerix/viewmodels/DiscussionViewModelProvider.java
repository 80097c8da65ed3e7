package com.valmerix.viewmodels;

public final class DiscussionViewModelProvider implements javax.inject.a {

  /**
   * Passes the name from DiscussionViewModelNames through b.d and returns the result.
   */
  public static String getClassName() {
    return dagger.internal.b.d(DiscussionViewModelNames.getClassName());
  }
}
