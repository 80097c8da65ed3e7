/*
 * Returns the QuestionSearchViewModelNames class name after Dagger's checkNotNullFromProvides,
 * which rejects null.
 */
package com.valmerix.viewmodels;

public final class QuestionSearchViewModelProvider {

  public static String getClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(QuestionSearchViewModelNames.getClassName());
  }
}
