/*
 * Supplies the fully qualified EditProfileViewModel class name as a fixed string.
 */
package com.valmerix.viewmodels;

public final class EditProfileViewModelNames {

  public static String getClassName() {
    return "com.valmerix.viewmodels.EditProfileViewModel";
  }
}
