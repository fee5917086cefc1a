/*
 * A three-byte file is written into the cache directory, and FileProvider is asked for its URI
 * under the provider's authority. The type and metadata are then read back through the content
 * resolver, which reaches the provider that the manifest declares under that authority.
 */
package com.imagepicker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The image picker's provider, as the manifest declares it, hands out a picture in the app's cache
 * under a content URI that another app can look up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerFileProviderTest {

    @Test
    public void servesACachedPictureByItsContentUri() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File picture = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {7, 8, 9});
        }

        final Uri uri = FileProvider.getUriForFile(app, "com.amazon.mShop.android.imagepickerprovider", picture);
        // FileProvider builds the URI from the authority, the path name the provider maps to the
        // cache directory, and the file's name relative to that directory.
        assertEquals("content://com.amazon.mShop.android.imagepickerprovider/cache/photo.jpg", uri.toString());
        // The type comes from the .jpg extension, not from the file's bytes.
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // Three bytes were written above, so the reported size is 3.
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
