/*
 * Declares the single method that fills a FlashCardActivityNew's injected fields.
 */
package com.valmerix.ui;

public interface FlashCardActivityNewInjector {

  void inject(FlashCardActivityNew injectedActivity);
}
