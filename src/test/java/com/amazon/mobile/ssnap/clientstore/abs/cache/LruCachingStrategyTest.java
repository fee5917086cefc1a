/*
 * Builds the cache inside a JUnit temporary folder. It first adds a source file that doesn't
 * exist, which must throw, then adds a real file under the same key and reads it back as UTF-8
 * text.
 */
package com.amazon.mobile.ssnap.clientstore.abs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The disk cache of ABS files: a file stored under a key is read back under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LruCachingStrategyTest {

    @Rule
    public final TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void aFailedAddLeavesTheKeyFreeForTheNextAdd() throws IOException {
        final LruCachingStrategy cache = new LruCachingStrategy(mFolder.newFolder("cache"), 1, 1, 1024 * 1024);
        try {
            // The source path is never created, so addFile must throw IOException; a normal return
            // reaches fail and any other exception escapes the test.
            cache.addFile("bundle", new File(mFolder.getRoot(), "missing.js"));
            fail("a missing file can't be stored");
        } catch (IOException expected) {
            // the file to store is gone
        }

        final File bundle = mFolder.newFile("bundle.js");
        Files.write("main();", bundle, Charsets.UTF_8);
        // Adding under the same key must now succeed, so the failed add left nothing that blocks
        // the key.
        cache.addFile("bundle", bundle);
        assertEquals("main();", Files.toString(cache.getFile("bundle"), Charsets.UTF_8));
    }
}
