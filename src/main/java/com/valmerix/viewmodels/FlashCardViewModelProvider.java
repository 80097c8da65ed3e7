/*
 * Returns the FlashCardViewModelNames class name after Dagger's checkNotNullFromProvides, which
 * rejects null.
 */
package com.valmerix.viewmodels;

public final class FlashCardViewModelProvider {

  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(FlashCardViewModelNames.getClassName());
  }
}
