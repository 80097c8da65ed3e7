/*
 * Produces the OkHttpClient by handing the module an interceptor from its provider, which is the
 * type LoggingInterceptorFactory supplies. Each get() resolves the interceptor and builds through
 * createOkHttpClient again. ApiInterfaceFactory takes a client provider of this type, and a null
 * client is rejected.
 */
package com.valmerix.di;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import javax.inject.Provider;

public final class OkHttpClientFactory implements Provider<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, loggingInterceptorProvider.get());
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createOkHttpClient(loggingInterceptor));
  }
}
