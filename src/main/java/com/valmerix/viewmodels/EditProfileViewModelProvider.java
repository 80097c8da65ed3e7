package com.valmerix.viewmodels;

public final class EditProfileViewModelProvider implements javax.inject.a {

  /**
   * Passes the name from EditProfileViewModelNames through b.d and returns the result.
   */
  public static String getClassName() {
    return dagger.internal.b.d(EditProfileViewModelNames.getClassName());
  }
}
