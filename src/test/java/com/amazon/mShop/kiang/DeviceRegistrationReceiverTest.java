/*
 * Runs DeviceRegistrationReceiver end to end against a local HttpServer. The data store's service
 * address points at the server, the shadow ConnectivityManager reports a connected Wi-Fi network,
 * and the receiver's onReceive is called directly. The server's handler queues each request's path
 * and body, then answers "{}" with status 200. The test waits for the first request, then polls
 * for the install id that the app stores and expects it in that request body.
 */
package com.amazon.mShop.kiang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A connectivity broadcast on Wi-Fi registers the install with the push front end under the service address; the
 * app keeps the install id that the service accepted. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationReceiverTest {

    @Test
    public void connectivityOnWifiRegistersTheInstall() throws Exception {
        // Hands requests from the server's handler thread to the test thread; add throws once four
        // requests are queued.
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, which is read back below for the service
        // address.
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read completely, and its stream closed, before the response is sent.
            try (InputStream body = exchange.getRequestBody()) {
                received.add(exchange.getRequestURI().getPath() + " " + new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            final byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            // Length 2, the byte count of "{}".
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            final Application app = RuntimeEnvironment.getApplication();
            // The path of the call is appended to this base, so the request is expected at
            // /pfe/UpdateApplicationInstall on this server.
            Platform.Factory.getInstance().getDataStore()
                    .putString("currentServiceSecureUrl", "http://localhost:" + server.getAddress().getPort() + "/");
            // Makes the active network a connected Wi-Fi network for the receiver to read.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                            true, NetworkInfo.State.CONNECTED));

            // Delivered as the host delivers a manifest receiver's broadcast.
            new DeviceRegistrationReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            // Waits up to 20 seconds; poll returns null if nothing arrived.
            final String request = received.poll(20, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/pfe/UpdateApplicationInstall "));
            assertTrue(request, request.contains("\"marketplaceId\":\"ATVPDKIKX0DER\""));
            // The install id may be stored after the request is sent, so it is polled up to 100
            // times at 50 ms, about 5 seconds.
            for (int i = 0; i < 100 && NotificationUtil.getApplicationInstallId() == null; i++) {
                Thread.sleep(50);
            }
            assertTrue(request, request.contains("\"applicationInstallId\":\"" + NotificationUtil.getApplicationInstallId() + "\""));
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.stop(0);
        }
    }
}
