/*
 * Returns the NewPurchaseViewModelNames class name after Dagger's checkNotNullFromProvides, which
 * rejects null.
 */
package com.valmerix.viewmodels;

public final class NewPurchaseViewModelProvider {

  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NewPurchaseViewModelNames.getClassName());
  }
}
