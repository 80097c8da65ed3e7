/*
 * Declares the method that fills a MyPurchasesActivityK's injected fields.
 */
package com.valmerix.ui.activities;

public interface MyPurchasesActivityKInjector {

  void inject(MyPurchasesActivityK injectedActivity);
}
