/*
 * One Robolectric test runs the file-upload module against a local HTTP server. A provider
 * registered under the media store authority answers any query with a temp file's path. The module
 * gets a request map naming a content URI, a content type and an upload URL, and a PromiseImpl
 * records whether it resolved or rejected. The server's handler queues the method, the
 * Content-Type header and the body, which the test reads once the promise has settled.
 */
package com.amazon.glimpse.fileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * GLMFileUploader.upload finds the photo's file through the media store and PUTs it to the upload URL with its
 * content type; the promise resolves once the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadModuleTest {

    /** The media store: one image row whose DATA column holds the file's path. */
    public static class Photos extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; the test must set it before
         * registering the provider.
         */
        static String sPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any query, whatever its URI or projection, gets the same single DATA row.
            final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {sPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the JPEG type, whatever it names.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void putsThePhotoToTheUploadUrlAndResolves() throws Exception {
        final File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        Photos.sPath = photo.getPath();
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        // Capacity 4 leaves room for the two entries one request adds; add throws
        // IllegalStateException once the queue is full.
        final BlockingQueue<Object> received = new ArrayBlockingQueue<>(4);
        // Port 0 picks a free port; a backlog of 0 leaves the system default.
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/upload", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type"));
                received.add(body.readAllBytes());
            }
            // A length of -1 sends no response body; the 200 status is what the module must take
            // as success.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            final JavaOnlyMap request = JavaOnlyMap.of(
                    "assetURI", "content://media/external/images/media/7",
                    "contentType", "image/jpeg",
                    "uploadURL", "http://localhost:" + server.getAddress().getPort() + "/upload");
            // Capacity 1 holds the first outcome; a second add would throw IllegalStateException
            // on the thread that settles the promise.
            final BlockingQueue<String> outcome = new ArrayBlockingQueue<>(1);
            new FileUploadModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).upload(request,
                    new PromiseImpl(args -> outcome.add("resolved"), args -> outcome.add("rejected")));

            // Waits up to 20 seconds; poll returns null on timeout, which fails the comparison.
            assertEquals("resolved", outcome.poll(20, TimeUnit.SECONDS));
            // Safe to read only now, because the handler queues both entries before it sends the
            // response that lets the promise resolve.
            assertEquals("PUT image/jpeg", received.poll());
            assertArrayEquals(new byte[] {1, 2, 3, 4}, (byte[]) received.poll());
        } finally {
            // stop(0) stops the server at once; deleting the temp file must succeed for the test
            // to pass.
            server.stop(0);
            assertTrue(photo.delete());
        }
    }
}
