package com.valmerix.ui.fragments;

/**
 * Injects the fields of a {@link BaseFragActivity}.
 */
public interface ActivityInjector {
  /**
   * Receives the concrete BaseFragActivity whose fields should be set.
   */
  void injectActivity(BaseFragActivity baseFragActivity);
}
