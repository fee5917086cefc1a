/*
 * Checks that an image request is loaded off the main thread and handed to its listener once the
 * main looper runs. A second request for the same URI is then answered from the cache with the
 * same Bitmap. A request for a file that does not exist ends in the listener's failure callback.
 * Each test builds its own ResourceProvider on the Robolectric application and waits for delivery
 * with awaitCall.
 */
package com.amazon.ansel.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Images load on the loader threads and reach their listener on the main thread; a loaded image
 * is served from the cache, and a load that fails tells its listener so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceProviderTest {
    /**
     * Keeps the last result or failure and counts every callback, so a test can tell that exactly
     * one delivery happened and which kind it was.
     */
    static class Recorder extends AbstractResourceListener<Bitmap> {
        Bitmap result;
        LoaderException failure;
        int calls;

        @Override
        public void result(Bitmap result) {
            this.result = result;
            calls++;
        }

        @Override
        public void failure(LoaderException exception) {
            this.failure = exception;
            calls++;
        }
    }

    /**
     * Polls for up to 500 rounds of 10 ms, about five seconds, and stops as soon as any callback
     * has been counted. On timeout it returns quietly, and the assertions after it then fail on
     * the null fields.
     */
    private static void awaitCall(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && recorder.calls == 0; i++) {
            Thread.sleep(10);
            // Robolectric's main looper does not run on its own, so callbacks posted to the main
            // thread are only delivered when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsAnImageFromItsUriThenServesItFromTheCache() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File file = new File(app.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4 by 3 PNG so the loader has a decodable file to read from the cache
            // directory.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ResourceProvider provider = new ResourceProvider(new LoaderContext.Builder(app).build());
        final ImageRequest request = new ImageRequest(Uri.fromFile(file).toString());

        final Recorder first = new Recorder();
        provider.execute(new ImageLoader(provider.getContext(), first, System.currentTimeMillis(), request));
        awaitCall(first);
        assertNotNull(first.result);
        assertNull(first.failure);

        final Recorder second = new Recorder();
        // The second ImageRequest is a new object made from the first one's string form, so the
        // cache hit depends on the two requests matching by content, not by identity.
        provider.execute(new ImageLoader(provider.getContext(), second, System.currentTimeMillis(), new ImageRequest(request.toString())));
        // There is no awaitCall here: the listener must already have been called once inside
        // execute, which means the cached image was delivered synchronously.
        assertEquals(1, second.calls);
        // assertSame shows that the cache hands back the very Bitmap instance from the first load,
        // not a freshly decoded copy.
        assertSame(first.result, second.result);
    }

    @Test
    public void aMissingImageReachesTheListenerAsAFailure() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final ResourceProvider provider = new ResourceProvider(new LoaderContext.Builder(app).build());
        final Recorder recorder = new Recorder();
        provider.execute(new ImageLoader(provider.getContext(), recorder, 0L,
                new ImageRequest(Uri.fromFile(new File(app.getCacheDir(), "missing.png")).toString())));
        awaitCall(recorder);
        // The missing file has to surface as a failure, with no result delivered alongside it.
        assertNotNull(recorder.failure);
        assertNull(recorder.result);
    }
}
