/*
 * Creates Retrofit clients on first use, stores them in static fields and reuses them. The main
 * client, the RxJava client, the upload client and the video-player client each use their own base
 * URL or call adapter. Both getNewApiInterface overloads and getRetrofitBuilder share the retrofit
 * field. Whichever of them runs first fixes the client, timeout and Gson settings for all of them,
 * including the converter ErrorUtils uses.
 */
package com.valmerix.retrofit2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Retrofit requires a base URL ending in "/", and relative endpoint paths resolve under it.
     * The system property valmerix.api.base points it at another server (e.g. a local one).
     */
    private static final String baseUrl = System.getProperty("valmerix.api.base", "https://api.example/service.asmx/");
    /**
     * This is the base for the video player host, and getVimeoApiInterface appends the path
     * segments to it.
     */
    private static final String VimeoBaseUrl = "https://player.vimeo.com/video/";
    private static Retrofit retrofit;
    private static Retrofit uploadRetrofit;
    private static Retrofit vimeoRetrofit;
    private static Retrofit rxRetrofit;
    /**
     * These are the resource ids that secureConnection reads: the raw keystore file and the string
     * resource holding its password.
     */
    static Integer SSL_KEY_PASSWORD_STRING_ID = 0;
    static Integer BKS_KEYSTORE_RAW_FILE_ID = 0;

    public static NewApiInterface getNewApiInterface() {
        if (retrofit == null) {
            try {
                // Lenient Gson also accepts malformed JSON, such as unquoted names or
                // single-quoted strings.
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(httpClient().build())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call builds a new interface proxy over the same cached Retrofit instance and
        // client.
        return retrofit.create(NewApiInterface.class);
    }

    public static ApiInterfaceWithRxJava getNewApiInterfaceWithRxJava() {
        if (rxRetrofit == null) {
            try {
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                // rxHttpClient sets no timeouts, so this instance uses OkHttp's 10-second defaults
                // instead of 60 seconds.
                rxRetrofit = new Retrofit.Builder()
                        .client(rxHttpClient())
                        .baseUrl(baseUrl)
                        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rxRetrofit.create(ApiInterfaceWithRxJava.class);
    }

    static Retrofit getRetrofitBuilder() {
        if (retrofit == null) {
            // When this runs first, the shared instance gets a default, non-lenient Gson. Later
            // getNewApiInterface calls then reuse that stricter parser.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient().build())
                    .build();
        }
        return retrofit;
    }

    public static UploadApi getUploadApiInterface() {
        if (uploadRetrofit == null) {
            try {
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                // The upload host can be overridden with the valmerix.upload.base system property,
                // the same way valmerix.api.base overrides the main host.
                uploadRetrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("valmerix.upload.base", "https://app.example/"))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(httpClient().build())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uploadRetrofit.create(UploadApi.class);
    }

    public static VimeoApiInterface getVimeoApiInterface() {
        if (vimeoRetrofit == null) {
            try {
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                vimeoRetrofit = new Retrofit.Builder()
                        .baseUrl(VimeoBaseUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(httpClient().build())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vimeoRetrofit.create(VimeoApiInterface.class);
    }

    /**
     * This returns a builder rather than a client, so callers can add settings before build. Both
     * read and connect are limited to 60 seconds.
     */
    private static OkHttpClient.Builder httpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
    }

    private static OkHttpClient rxHttpClient() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        request = request.newBuilder()
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * Loads a BKS keystore from a raw resource using a password from string resources. It builds a
     * TLS context whose trust manager accepts only certificates from that keystore, and returns a
     * client builder configured with it.
     */
    private static OkHttpClient.Builder secureConnection(Context context) throws KeyStoreException,
            CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException {
        //secure connection on server. configure certificate for ssl pinning
        InputStream in = context.getResources().openRawResource(BKS_KEYSTORE_RAW_FILE_ID);
        KeyStore keyStore = KeyStore.getInstance("BKS");
        try {
            keyStore.load(in, context.getApplicationContext().getString(SSL_KEY_PASSWORD_STRING_ID).toCharArray());
        } finally {
            // The stream is closed even when load throws, for example on a wrong password.
            in.close();
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // OkHttp's sslSocketFactory overload needs the X509TrustManager passed explicitly. Any
        // other factory result stops here with an exception listing the managers.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        return new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager);
    }

    /**
     * Both read and connect timeouts use the same number of seconds; for example, 120 gives 120
     * seconds each.
     */
    private static OkHttpClient.Builder httpClient(int timeOutInSeconds) {
        return new OkHttpClient.Builder()
                .readTimeout(timeOutInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeOutInSeconds, TimeUnit.SECONDS);
    }

    /**
     * The timeout applies only if nothing has built retrofit yet. Otherwise the existing client is
     * reused and networkTimeout is ignored, and when it does apply it also governs later
     * getNewApiInterface() calls.
     */
    public static NewApiInterface getNewApiInterface(int networkTimeout) {
        if (retrofit == null) {
            try {
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                // networkTimeout is in seconds and reaches the client only on this first-build
                // path.
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(httpClient(networkTimeout).build())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit.create(NewApiInterface.class);
    }
}
