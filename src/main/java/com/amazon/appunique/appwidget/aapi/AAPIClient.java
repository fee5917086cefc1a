/*
 * Builds URLs under the base address from the discover_widget_aapi_url string resource. Each call
 * is a GET that asks for JSON and carries the access token as a bearer token when one is given.
 * The body is parsed with Gson into the model types. I/O errors, non-2xx status, a missing body
 * and unparsable JSON all surface as the unchecked AAPIException, which callers must catch.
 */
package com.amazon.appunique.appwidget.aapi;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.appunique.appwidget.R;
import com.amazon.appunique.appwidget.aapi.model.EntityEnvelope;
import com.amazon.appunique.appwidget.aapi.model.GetNativeWidgets;
import com.amazon.appunique.appwidget.aapi.model.GetNativeWidgetsRequest;
import com.amazon.appunique.appwidget.aapi.model.ProductV2;
import com.amazon.appunique.appwidget.aapi.model.ProductV2Request;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls the product API (AAPI) that the widget's data comes from, as the signed-in customer. The
 * API's address is the string resource discover_widget_aapi_url.
 */
public class AAPIClient {
    /**
     * The anonymous TypeToken keeps the generic element type that a plain class literal would
     * lose, so Gson builds EntityEnvelope<ProductV2> elements.
     */
    private static final Type PRODUCTS_TYPE = new TypeToken<List<EntityEnvelope<ProductV2>>>() { }.getType();

    private final OkHttpClient client;
    private final Gson gson = new Gson();

    public AAPIClient() {
        // The default client gives up after 5 s to connect or 10 s between reads.
        this(new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build());
    }

    /**
     * Package-private so another client can be supplied instead of the default.
     */
    AAPIClient(final OkHttpClient client) {
        this.client = client;
    }

    public GetNativeWidgets fetchAAPI(final GetNativeWidgetsRequest request) {
        // appendEncodedPath adds the segment unencoded after the base path, and
        // appendQueryParameter encodes the locale value.
        final Uri uri = baseUri(request.getContext()).buildUpon()
                .appendEncodedPath("native-widgets")
                .appendQueryParameter("locale", request.getLocale())
                .build();
        return parse(get(uri, request.getAccessToken()), GetNativeWidgets.class);
    }

    public List<EntityEnvelope<ProductV2>> fetchAAPI(final ProductV2Request request) {
        final Uri uri = baseUri(request.getContext()).buildUpon()
                .appendEncodedPath("products")
                .appendQueryParameter("asins", TextUtils.join(",", request.getAsins()))
                .build();
        return parse(get(uri, request.getAccessToken()), PRODUCTS_TYPE);
    }

    private <T> T parse(final String json, final Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (final JsonParseException e) {
            throw new AAPIException("AAPI answer unreadable", e);
        }
    }

    private static Uri baseUri(final Context context) {
        return Uri.parse(context.getString(R.string.discover_widget_aapi_url));
    }

    private String get(final Uri uri, final String accessToken) {
        final Request.Builder builder = new Request.Builder().url(uri.toString()).header("Accept", "application/json");
        // With a null token the request is sent with no Authorization header.
        if (accessToken != null) {
            builder.header("Authorization", "Bearer " + accessToken);
        }
        // try-with-resources closes the response on every path, including the throw below, and the
        // body is read before that close.
        try (Response response = client.newCall(builder.build()).execute()) {
            final ResponseBody body = response.body();
            // isSuccessful is true only for 2xx codes. The AAPIException thrown here is not an
            // IOException, so it passes the catch below unchanged.
            if (!response.isSuccessful() || body == null) {
                throw new AAPIException("AAPI answered " + response.code() + " for " + uri.getPath());
            }
            return body.string();
        } catch (final IOException e) {
            throw new AAPIException("AAPI call failed: " + uri.getPath(), e);
        }
    }
}
