package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

/**
 * Working replacement of the Fast Android Networking client: builds form-encoded POST requests and
 * hands the HTTP work to OkHttp.
 */
public class AndroidNetworking {
    private static OkHttpClient client;

    /**
     * Ignores the context, unlike the library, whose initialize builds a cached client from it.
     */
    public static synchronized void initialize(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static synchronized OkHttpClient getClient() {
        initialize(null);
        return client;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
