/*
 * Declares the method that fills an EditProfileActivityKot's injected fields.
 */
package com.valmerix.ui.activities;

public interface EditProfileActivityKotInjector {

  void inject(EditProfileActivityKot injectedActivity);
}
