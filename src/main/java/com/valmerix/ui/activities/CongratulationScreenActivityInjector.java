/*
 * Declares the method that fills a CongratulationScreenActivity's injected fields.
 */
package com.valmerix.ui.activities;

public interface CongratulationScreenActivityInjector {

  void inject(CongratulationScreenActivity injectedActivity);
}
