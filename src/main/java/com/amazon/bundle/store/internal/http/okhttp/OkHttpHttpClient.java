/*
 * Adapts the bundle store's HttpClient onto OkHttp. getInstance lazily creates one process-wide
 * instance around a default OkHttpClient. execute turns each HttpRequest into an OkHttp request,
 * enqueues it, and relays the outcome to the HttpCallback on OkHttp's thread. Responses are
 * wrapped so the callback reads status, headers and body through HttpResponse and closes them.
 */
package com.amazon.bundle.store.internal.http.okhttp;

import com.amazon.bundle.store.internal.http.HttpCallback;
import com.amazon.bundle.store.internal.http.HttpClient;
import com.amazon.bundle.store.internal.http.HttpRequest;
import com.amazon.bundle.store.internal.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * {@link HttpClient} on OkHttp; one client is shared by the whole bundle store.
 */
public final class OkHttpHttpClient implements HttpClient {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile OkHttpHttpClient instance;

    private final OkHttpClient client;

    /**
     * Package-private: code in this package can supply its own OkHttpClient, while other callers
     * go through getInstance.
     */
    OkHttpHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpHttpClient getInstance() {
        if (instance == null) {
            synchronized (OkHttpHttpClient.class) {
                if (instance == null) {
                    instance = new OkHttpHttpClient(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(final HttpRequest request, final HttpCallback callback) {
        // A null body suits GET, the only method HttpMethod has; OkHttp rejects a null body for
        // methods that require one.
        final Request.Builder builder = new Request.Builder().url(request.getUrl()).method(request.getMethod().name(), null);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // addHeader appends rather than replaces, but the source map already holds one value
            // per name.
            builder.addHeader(header.getKey(), header.getValue());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as a refused connection or a timeout arrive here; HTTP
                // error statuses go to onResponse instead.
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The callback owns the wrapped response and must close it to release the
                // connection.
                callback.onResponse(request, new OkHttpResponse(response));
            }
        });
    }

    private static final class OkHttpResponse implements HttpResponse {
        private final Response response;

        OkHttpResponse(Response response) {
            this.response = response;
        }

        @Override
        public int getCode() {
            return response.code();
        }

        @Override
        public boolean isSuccessful() {
            return response.isSuccessful();
        }

        @Override
        public String getHeader(String name) {
            return response.header(name);
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // An OkHttp body can be consumed once, either as this stream or through getString, not
            // both.
            return response.body().byteStream();
        }

        @Override
        public String getString() throws IOException {
            return response.body().string();
        }

        @Override
        public void close() {
            response.close();
        }
    }
}
