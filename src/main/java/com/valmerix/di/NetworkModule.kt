/*
 * Builds the Retrofit client for ApiInterface in steps: the base URL and the logging interceptor
 * feed createOkHttpClient, and its result goes with the URL into createApi. No state is kept, so
 * each call makes a new instance.
 */
package com.valmerix.di

import com.valmerix.remote.api.ApiInterface
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkModule {
    /**
     * A system property overrides the default, and Retrofit rejects a base URL whose path lacks a
     * trailing slash.
     */
    fun createBaseUrl(): String = System.getProperty("valmerix.api.base", "https://api.example/API_PATH_PLACEHOLDER.asmx/")

    /**
     * NONE keeps headers and bodies of requests and responses out of the log.
     */
    fun createLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    fun createOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
    ) = OkHttpClient.Builder()
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    fun createApi(baseUrl: String, okHttpClient: OkHttpClient): ApiInterface {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiInterface::class.java)
    }
}
