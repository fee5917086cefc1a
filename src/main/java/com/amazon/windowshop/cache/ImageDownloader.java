/*
 * Downloads images by name and reports each key with its local file through a callback; it can
 * also resolve a key's path and delete downloads.
 */
package com.amazon.windowshop.cache;

import java.io.File;

public interface ImageDownloader {
    public static interface Callback {
        public void onImageDownloaded(final String key, final File file);
    }

    String getAbsoluteImagePath(final String key);

    void deleteDownloadedFiles();

    void downloadImage(final String imageName, final Callback callback);
}
