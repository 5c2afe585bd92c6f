/*
 * Builds a GET URL from a base URL plus query parameters and sends it on one shared OkHttpClient
 * with 10-second connect and read timeouts. Results come back through ResponseCallback. An
 * unparsable URL calls onError at once on the caller's thread. Network failures, non-2xx statuses
 * and successful bodies arrive later from OkHttp's dispatcher threads.
 */
package com.sf.iapp.device;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous GET requests: the params go into the query string and the reply text comes back on
 * OkHttp's worker thread, not the UI thread.
 */
public class HttpClient {
    /**
     * One client for all requests, so they share OkHttp's connection pool and dispatcher.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface ResponseCallback {
        void onSuccess(String reply);

        void onError(String error);
    }

    public static void request(String url, HashMap<String, String> params, final ResponseCallback callback) {
        // parse returns null for malformed or non-http(s) URLs, which is reported without sending
        // anything.
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            callback.onError("invalid url " + url);
            return;
        }
        HttpUrl.Builder urlBuilder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Keys and values are percent-encoded by the builder; HashMap gives no fixed
                // parameter order.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body after it is read, on both branches.
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        callback.onSuccess(text);
                    } else {
                        // A 404 with body "nf" reaches onError as "HTTP 404 nf"; a missing body
                        // gives "HTTP 404 ".
                        callback.onError("HTTP " + response.code() + " " + text);
                    }
                }
            }
        });
    }
}
