/*
 * Enum singleton holding one shared OkHttpClient, built on the first request with 30-second
 * connect and read timeouts.
 */
package com.solvatec.android.smartlink.services.interceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client the web service calls share.
 */
public enum Network {
    INSTANCE;

    private OkHttpClient client;

    /**
     * Synchronized so two threads asking at once still get the same client; later calls return the
     * cached one.
     */
    public synchronized OkHttpClient okHttpBuilder() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
