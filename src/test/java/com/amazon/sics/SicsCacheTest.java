/*
 * Drives a cache through its observer callbacks while the test pumps Robolectric's main looper by
 * hand. Setup creates the cache, registers one observer that records readiness, changed images and
 * errors into fields, and blocks until the cache reports ready. Each test then names an image
 * file, requests a state, and polls with awaitMain until the image's current state or the error
 * list shows the outcome. The cache is shut down after every test.
 */
package com.amazon.sics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A SICS cache, as the tablet's image caches use it: once ready, an image asked to be available is
 * decoded in the background, scaled down to the cache's largest size, and its observers get the
 * drawable; dropped back to downloaded it has none. A file that isn't there is an open-file error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SicsCacheTest {

    /**
     * Images that the observer reports as changed, in arrival order. The tests only check whether
     * a given image is in the list.
     */
    private final List<ISicsImage> mChanged = new ArrayList<>();
    /**
     * Errors in arrival order. The missing-file test reads only the first one.
     */
    private final List<SicsError> mErrors = new ArrayList<>();
    private boolean mReady;
    private ISicsCache mCache;

    @Before
    public void createCache() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Setting the log level to Error limits the cache's logging to failures during tests.
        mCache = SicsCaches.createCache(new SicsConfigs.Builder(app, "test-cache", 10, 5, 100, 100)
                .setLogLevel(SicsLogLevel.Error).build());
        mCache.registerObserver(new ISicsObserver() {
            @Override
            public void onSicsReady() {
                mReady = true;
            }

            @Override
            public void onSicsImageChanged(final ISicsImage image) {
                mChanged.add(image);
            }

            @Override
            public void onSicsError(final ISicsImage image, final SicsError error) {
                mErrors.add(error);
            }
        });
        // No test may request image states before the ready callback, so setup waits for it here.
        awaitMain(() -> mReady);
    }

    @After
    public void shutdown() throws Exception {
        mCache.shutdown();
    }

    /**
     * Checks the condition before anything else, so a condition that is already true returns at
     * once. Otherwise each round fails after 10 000 ms, runs whatever is posted to the main
     * looper, and sleeps 10 ms to give background decoding time to post its result.
     */
    private static void awaitMain(final java.util.function.BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    @Test
    public void availableImageIsDecodedToFitAndDroppedAgain() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        // A 400×200 image with a 2:1 aspect, written as a real file that the cache has to open and
        // decode.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        final ISicsImage image = mCache.get(FileIdentifiers.valueOf(file.getAbsolutePath()));

        mCache.startTransaction("show");
        image.requestImageState(SicsImageState.Available);
        mCache.commitTransaction();
        // Right after the commit, the Pending progress already shows the requested state, while
        // Current lags until background decoding finishes.
        assertEquals(SicsImageState.Available, image.getImageState(SicsOperationProgress.Pending));
        awaitMain(() -> image.getImageState(SicsOperationProgress.Current) == SicsImageState.Available);

        final Drawable drawable = image.getDrawable();
        assertNotNull(drawable);
        // Worked example: fitting 400×200 into the cache's largest size keeps the 2:1 ratio, so
        // the result is 100 wide and 50 high.
        assertEquals(100, drawable.getBounds().width());
        assertEquals(50, drawable.getBounds().height());
        assertTrue(mChanged.contains(image));

        // Dropping back to Downloaded releases the decoded drawable. The assertions after the wait
        // check that the source file is still on disk.
        image.requestImageState(SicsImageState.Downloaded);
        awaitMain(() -> image.getImageState(SicsOperationProgress.Current) == SicsImageState.Downloaded);
        assertNull(image.getDrawable());
        assertTrue(file.isFile());
    }

    @Test
    public void missingFileIsAnOpenFileError() throws Exception {
        final ISicsImage image = mCache.get(FileIdentifiers.valueOf("/no/such/image.png"));
        image.requestImageState(SicsImageState.Available);
        awaitMain(() -> !mErrors.isEmpty());
        assertEquals(SicsError.Type.OpenFileError, mErrors.get(0).getErrorType());
        // After the open failure, the pending state falls back to NotLoaded, so the failed
        // Available request is not kept.
        assertEquals(SicsImageState.NotLoaded, image.getImageState(SicsOperationProgress.Pending));
        assertNull(image.getDrawable());
    }
}
