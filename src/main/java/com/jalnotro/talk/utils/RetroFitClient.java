/*
 * Builds one shared Retrofit instance with Gson conversion over one of two OkHttp clients, which
 * differ only in the 30-second read and write timeouts; both carry a logging interceptor set to
 * log nothing.
 */
package com.jalnotro.talk.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroFitClient {

    private static Retrofit retrofit;

    private static final OkHttpClient defaultClient = new OkHttpClient.Builder()
            .addInterceptor(getInterceptor())
            .build();

    private static final OkHttpClient longTimeoutClient = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(getInterceptor())
            .build();


    /**
     * Created on the first call only; later calls return that same instance, so their baseUrl and
     * longTimeout arguments have no effect.
     */
    public static Retrofit getRetrofit(String baseUrl, boolean longTimeout) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(longTimeout ? longTimeoutClient : defaultClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static HttpLoggingInterceptor getInterceptor(){

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return interceptor;
    }
}
