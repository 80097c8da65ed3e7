/*
 * Returns the DiscussionViewModelNames class name after Dagger's checkNotNullFromProvides, which
 * rejects null.
 */
package com.valmerix.viewmodels;

public final class DiscussionViewModelProvider {

  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DiscussionViewModelNames.getClassName());
  }
}
