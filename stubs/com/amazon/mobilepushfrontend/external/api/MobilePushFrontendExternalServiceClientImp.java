/*
 * Stand-in for the generated Coral client of the push front end (MobilePushFrontendExternalService, a server; its
 * client library is not served by any registry). Each operation posts its input model as JSON to
 * <endpoint><Operation> and reads the answer into the operation's output model (Gson does the JSON). The endpoint
 * is the caller's (the mShop service address from the app's settings). Calls run one at a time on a background
 * thread and end in the caller's ResultHandler. Holds the operations the app's code calls so far.
 */
package com.amazon.mobilepushfrontend.external.api;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.mobilepushfrontend.GetNotificationSubscriptionsRequest;
import com.amazon.mobilepushfrontend.GetNotificationSubscriptionsResponse;
import com.amazon.mobilepushfrontend.MShopToggleMarketplaceNotificationsRequest;
import com.amazon.mobilepushfrontend.MShopToggleMarketplaceNotificationsResponse;
import com.amazon.mobilepushfrontend.ReportEventRequest;
import com.amazon.mobilepushfrontend.SetNotificationSubscriptionsRequest;
import com.amazon.mobilepushfrontendappstateexternal.UpdateApplicationInstallRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobilePushFrontendExternalServiceClientImp {

    private static final ExecutorService CALLS = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "MobilePushFrontendExternalServiceClient");
        thread.setDaemon(true);
        return thread;
    });

    private static final Gson GSON = new Gson();

    private volatile URL mEndpoint;
    private volatile HttpURLConnectionFactory mConnectionFactory = (url, proxy) -> {
        try {
            return (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
        } catch (final IOException e) {
            throw new NativeException(e);
        }
    };
    private volatile int mRequestTimeout;
    private volatile int mMaxRetry;

    public void setEndpoint(final String endpoint) throws NativeException {
        try {
            mEndpoint = new URL(endpoint);
        } catch (final MalformedURLException e) {
            throw new NativeException("Bad endpoint " + endpoint, e);
        }
    }

    public void setHttpURLConnectionFactory(final HttpURLConnectionFactory connectionFactory) {
        mConnectionFactory = connectionFactory;
    }

    /** Connect and read timeout of each attempt, in milliseconds; 0 waits as long as the platform does. */
    public void setRequestTimeout(final int requestTimeout) {
        mRequestTimeout = requestTimeout;
    }

    /** How many times a call that could not be sent is tried again. */
    public void setMaxRetry(final int maxRetry) {
        mMaxRetry = maxRetry;
    }

    public void mShopToggleMarketplaceNotificationsAsync(final MShopToggleMarketplaceNotificationsRequest request,
            final ResultHandler handler) {
        callAsync("MShopToggleMarketplaceNotifications", request, MShopToggleMarketplaceNotificationsResponse.class,
                handler);
    }

    public void getNotificationSubscriptionsAsync(final GetNotificationSubscriptionsRequest request,
            final ResultHandler handler) {
        callAsync("GetNotificationSubscriptions", request, GetNotificationSubscriptionsResponse.class, handler);
    }

    /** The service answers this operation with no output: the handler gets null. */
    public void setNotificationSubscriptionsAsync(final SetNotificationSubscriptionsRequest request,
            final ResultHandler handler) {
        callAsync("SetNotificationSubscriptions", request, null, handler);
    }

    /** The service answers this operation with no output: the handler gets null. */
    public void reportEventAsync(final ReportEventRequest request, final ResultHandler handler) {
        callAsync("ReportEvent", request, null, handler);
    }

    /** The service answers this operation with no output: the handler gets null. */
    public void updateApplicationInstallAsync(final UpdateApplicationInstallRequest request,
            final ResultHandler handler) {
        callAsync("UpdateApplicationInstall", request, null, handler);
    }

    private void callAsync(final String operation, final ClientInput input,
            final Class<? extends ClientOutput> outputType, final ResultHandler handler) {
        final URL endpoint = mEndpoint;
        final HttpURLConnectionFactory connectionFactory = mConnectionFactory;
        final int timeout = mRequestTimeout;
        final int maxRetry = mMaxRetry;
        CALLS.execute(() -> {
            final ClientOutput output;
            try {
                output = call(endpoint, connectionFactory, timeout, maxRetry, operation, input, outputType);
            } catch (final ClientException e) {
                handler.onException(e);
                return;
            }
            handler.onSuccess(output);
        });
    }

    private static ClientOutput call(final URL endpoint, final HttpURLConnectionFactory connectionFactory,
            final int timeout, final int maxRetry, final String operation, final ClientInput input,
            final Class<? extends ClientOutput> outputType) throws ClientException {
        if (endpoint == null) {
            throw new NativeException(operation + ": no endpoint set", null);
        }
        final byte[] body = GSON.toJson(input).getBytes(StandardCharsets.UTF_8);
        NativeException failure = null;
        for (int attempt = 0; attempt <= maxRetry; attempt++) {
            try {
                return post(endpoint, connectionFactory, timeout, operation, body, outputType);
            } catch (final NativeException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private static ClientOutput post(final URL endpoint, final HttpURLConnectionFactory connectionFactory,
            final int timeout, final String operation, final byte[] body,
            final Class<? extends ClientOutput> outputType) throws ClientException {
        final URL url;
        try {
            url = new URL(endpoint, operation);
        } catch (final MalformedURLException e) {
            throw new NativeException(operation + ": bad address", e);
        }
        final HttpURLConnection connection = connectionFactory.create(url, (Proxy) null);
        final int status;
        final String answer;
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            status = connection.getResponseCode();
            answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (final IOException e) {
            throw new NativeException(e);
        } finally {
            connection.disconnect();
        }
        if (status < 200 || status >= 300) {
            throw new ClientException(operation + " failed: HTTP " + status + " " + answer);
        }
        if (outputType == null || answer.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(answer, outputType);
        } catch (final JsonParseException e) {
            throw new ClientException(operation + ": unreadable answer", e);
        }
    }

    private static String read(final InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
