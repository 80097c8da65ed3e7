/*
 * Supplies the fully qualified DiscussionViewModel class name as a fixed string.
 */
package com.valmerix.viewmodels;

public final class DiscussionViewModelNames {

  public static String getClassName() {
    return "com.valmerix.viewmodels.DiscussionViewModel";
  }
}
