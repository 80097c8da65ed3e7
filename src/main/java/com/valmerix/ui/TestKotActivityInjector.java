/*
 * Declares the single method that fills a TestKotActivity's injected fields.
 */
package com.valmerix.ui;

public interface TestKotActivityInjector {

  void inject(TestKotActivity injectedActivity);
}
