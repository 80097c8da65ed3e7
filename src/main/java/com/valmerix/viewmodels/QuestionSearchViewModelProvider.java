package com.valmerix.viewmodels;

public final class QuestionSearchViewModelProvider implements javax.inject.a {

  /**
   * Passes the name from QuestionSearchViewModelNames through b.d and returns the result.
   */
  public static String getClassName() {
    return dagger.internal.b.d(QuestionSearchViewModelNames.getClassName());
  }
}
