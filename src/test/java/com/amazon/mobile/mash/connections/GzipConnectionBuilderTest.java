/*
 * Installs a MASHApplication instance backed by the Robolectric application. It then asks
 * GzipConnectionFactory for a connection to one URL with one extra header, and reads back the
 * request properties it set. The connection is never opened, and getRequestProperty reads the
 * headers as they stand before connecting.
 */
package com.amazon.mobile.mash.connections;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.MASHApplication;
import com.amazon.mobile.mash.MASHApplicationFactory;

import java.net.HttpURLConnection;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A connection started ahead of a page's load carries the request headers that the load asks for, beside the
 * bridge's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GzipConnectionBuilderTest {

    @Test
    public void theLoadsHeadersGoWithTheConnection() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The factory instance must be set before the connection is created, since the connection
        // code may read it.
        MASHApplicationFactory.setInstance(new MASHApplication() {
            @Override
            public Context getApplicationContext() {
                return app;
            }

            @Override
            public boolean isDebugEnabled() {
                return false;
            }

            @Override
            public String getAppCustomUserAgent() {
                return "test";
            }
        });

        // The map holds the headers that the page load asks for; here it is only a Referer.
        final HttpURLConnection connection = new GzipConnectionFactory().createConnection(
                Uri.parse("https://www.amazon.com/gp/aw"), Collections.singletonMap("Referer", "https://www.amazon.com/"));

        // The caller's header is kept as given.
        assertEquals("https://www.amazon.com/", connection.getRequestProperty("Referer"));
        // The bridge adds its own Accept-Encoding beside the caller's headers.
        assertEquals("gzip", connection.getRequestProperty("Accept-Encoding"));
    }
}
