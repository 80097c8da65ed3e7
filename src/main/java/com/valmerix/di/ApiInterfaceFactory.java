/*
 * Supplies ApiInterface instances in the Dagger provider pattern: each get() pulls a base URL and
 * an OkHttpClient from their providers and hands both to the module's createApi. Nothing is cached
 * here, so every call builds through the module again, and checkNotNullFromProvides rejects a null
 * result.
 */
package com.valmerix.di;

import com.valmerix.remote.api.ApiInterface;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class ApiInterfaceFactory implements Provider<ApiInterface> {
  private final NetworkModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiInterfaceFactory(NetworkModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiInterface get() {
    return provideApiInterface(module, baseUrlProvider.get(), clientProvider.get());
  }

  public static ApiInterface provideApiInterface(NetworkModule instance, String baseUrl,
      OkHttpClient client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createApi(baseUrl, client));
  }
}
