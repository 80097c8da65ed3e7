/*
 * Injection contract for MyApplication, implemented by the application component.
 */
package com.valmerix;

public interface MyApplicationInjector {
  void inject(MyApplication myApplication);
}
