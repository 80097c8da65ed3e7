/*
 * Supplies a String binding by asking the module on every get(); a null from the module is
 * rejected rather than passed on.
 */
package com.valmerix.di;

import javax.inject.Provider;

public final class ApiKeyFactory implements Provider<String> {
  private final NetworkModule module;

  public ApiKeyFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiKey(module);
  }

  /**
   * The String binding it supplies is the module's createBaseUrl() result.
   */
  public static String provideApiKey(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createBaseUrl());
  }
}
