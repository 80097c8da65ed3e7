/*
 * Returns the EditProfileViewModelNames class name after Dagger's checkNotNullFromProvides, which
 * rejects null.
 */
package com.valmerix.viewmodels;

public final class EditProfileViewModelProvider {

  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(EditProfileViewModelNames.getClassName());
  }
}
