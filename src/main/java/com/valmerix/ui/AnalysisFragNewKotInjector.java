/*
 * Declares the single method that fills an AnalysisFragNewKot's injected fields.
 */
package com.valmerix.ui;

public interface AnalysisFragNewKotInjector {

  void inject(AnalysisFragNewKot injectedFragment);
}
