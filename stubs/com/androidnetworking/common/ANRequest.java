package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the Fast Android Networking replacement: a form-encoded POST sent by OkHttp on a
 * background thread; the reply, parsed as a JSONObject, or the error reaches the listener on the
 * main thread.
 */
public class ANRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AndroidNetworking");
        thread.setDaemon(true);
        return thread;
    });
    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(() -> {
            Runnable result;
            try (Response response = AndroidNetworking.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code() + " for " + request.url());
                }
                JSONObject json = new JSONObject(response.body().string());
                result = () -> listener.onResponse(json);
            } catch (Exception e) {
                ANError error = new ANError(e);
                result = () -> listener.onError(error);
            }
            new Handler(Looper.getMainLooper()).post(result);
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder body = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** A null value is sent empty. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.add(key, value == null ? "" : value);
            return this;
        }

        /**
         * The tag is dropped in this stub, while the library keeps it so that requests can later
         * be cancelled by tag.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Ignored here; the library uses the priority to order its request queue.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).post(body.build()).build());
        }
    }
}
