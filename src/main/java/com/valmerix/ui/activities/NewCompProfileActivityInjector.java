/*
 * Declares the method that fills a NewCompProfileActivity's injected fields.
 */
package com.valmerix.ui.activities;

public interface NewCompProfileActivityInjector {

  void inject(NewCompProfileActivity injectedActivity);
}
