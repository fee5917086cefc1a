/*
 * Downloads each product image at most once at a time per URL, reshapes it through a placeholder
 * converter, and stores it as a PNG in an app cache directory under a name taken from the URL's
 * hash code. downloadImage records one BitmapFetcher per URL in a map that every access locks.
 * When a bitmap arrives, a background StoreImageTask converts it, writes a temp file and renames
 * it to the final name, then drops the map entry and hands the file to the callback. A failed
 * request also drops the entry, so a later call can retry. Construction clears the cached files
 * whenever the installed app version differs from the one stored at the last clear.
 */
package com.amazon.windowshop.fling;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.windowshop.fling.cache.ImageDownloader;
import com.amazon.windowshop.fling.tray.item.TrayItemPlaceholder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for downloading images and converting them into the correct format
 * for use by the Fling Activity. In particular, our place holders have special requirements and
 * they need to be re-sized and converted so they look proper when stacked in the tray view.
 */
public class ProductImageDownloader implements ImageDownloader {
    private static final String TAG = ProductImageDownloader.class.getSimpleName();

    private final File mDownloadDir;
    private final TrayItemPlaceholder mBiscuitizer;
    private final int mMaxWidth;
    private final int mMaxHeight;
    /**
     * Holds in-flight fetchers keyed by URL, from the start of a fetch until the store task ends
     * or the request fails, so repeated calls in that window start no second download.
     */
    private final Map<String, BitmapFetcher> mBitmapFetchers;
    private String mCurrentAppVersion;

    public ProductImageDownloader(final Context context, final TrayItemPlaceholder biscuitizer,
                                  final int maxWidth, final int maxHeight) {
        mCurrentAppVersion = BuildUtils.getVersionName(context);
        final String directoryPath = context.getCacheDir().getAbsolutePath() + "/biscuitized-image-cache";
        mDownloadDir = new File(directoryPath);
        // mkdir also returns false when the directory already exists, so this is logged on every
        // construction after the first; the prune below checks isDirectory instead.
        if (!mDownloadDir.mkdir()) {
            Log.e(TAG, "Could not create Fling asset directory: " + directoryPath);
        }
        mBiscuitizer = biscuitizer;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mBitmapFetchers = new HashMap<>();
        // Runs last because it reads both mDownloadDir and mCurrentAppVersion.
        pruneCacheForVersionUpgrade();
    }

    @Override
    public void downloadImage(final String imageUrl, final Callback callback) {
        synchronized (mBitmapFetchers) {
            BitmapFetcher bitmapFetcher = mBitmapFetchers.get(imageUrl);
            // If a fetch for this URL is already running, the call returns at once and this
            // callback is never registered; only the first caller's callback hears about the file.
            if (bitmapFetcher == null) {
                final HttpFetcher.Subscriber<Bitmap> subscriber = new HttpFetcher.Subscriber<Bitmap>() {
                    @Override
                    public void onHttpResponseReceived(final Bitmap bitmap, HttpFetcher.Params<Bitmap> params) {
                        // Conversion and disk writing happen off this callback in an AsyncTask;
                        // the map entry stays until that task's onPostExecute removes it.
                        final StoreImageTask storeImageTask = new StoreImageTask(imageUrl,
                                getTempLocalFilePath(imageUrl), getFinalLocalFilePath(imageUrl), callback);
                        storeImageTask.execute(bitmap);
                    }

                    @Override
                    public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
                        synchronized (mBitmapFetchers) {
                            mBitmapFetchers.remove(imageUrl);
                        }
                    }
                };

                // The larger of the max width and height, less the shadow padding on both sides
                int maxDimensions = (Math.max(mMaxWidth, mMaxHeight)) - (mBiscuitizer.getShadowPadding() * 2);
                // For example, a max of 300 by 200 with a shadow padding of 10 gives a square
                // limit of 300 - 20 = 280.
                final BitmapFetcher.SquareBitmapFetcherParams params = new BitmapFetcher.SquareBitmapFetcherParams(imageUrl, subscriber, maxDimensions);

                bitmapFetcher = new BitmapFetcher(params);
                // Registered under the lock before fetch(), and the callbacks that remove it take
                // the same lock.
                mBitmapFetchers.put(imageUrl, bitmapFetcher);
                bitmapFetcher.fetch();
            }
        }
    }

    @Override
    public String getAbsoluteImagePath(final String imageUrl) {
        // Returns the path whether or not the file has been written yet.
        return getFinalLocalFilePath(imageUrl).getAbsolutePath();
    }

    private File getFinalLocalFilePath(final String imageUrl) {
        return new File(mDownloadDir, String.valueOf(imageUrl.hashCode()));
    }

    private File getTempLocalFilePath(final String imageUrl) {
        // The hash code is joined to "_temp" before valueOf, giving names like "12345_temp";
        // writing here first means the final name only appears once a whole PNG exists.
        return new File(mDownloadDir, String.valueOf(imageUrl.hashCode() + "_temp"));
    }

    /**
     * This method will clear the disk cache if and only if the app installed
     * version has changed.
     */
    private void pruneCacheForVersionUpgrade() {
        if (mDownloadDir != null && mDownloadDir.isDirectory()) {
            final DataStore dataStore = Platform.Factory.getInstance().getDataStore();
            final String lastPrunedAppVersion = dataStore.getString("FlingImageCache.lastPrunedAppVersion");
            // A null from the store also counts as different, since equals(null) is false, so a
            // never-recorded version triggers a clear.
            if (!mCurrentAppVersion.equals(lastPrunedAppVersion)) {
                deleteDownloadedFiles();

                // Stored only after the delete, so later constructions under the same version skip
                // the clear.
                dataStore.putString("FlingImageCache.lastPrunedAppVersion", mCurrentAppVersion);
            }
        }
    }

    /**
     * Deletes each entry in the cache directory, temp files included; list() gives null when the
     * directory is missing or unreadable, and then nothing happens. A failed delete is logged and
     * the loop goes on.
     */
    public void deleteDownloadedFiles() {
        final String contents[] = mDownloadDir.list();
        if (contents != null) {
            for (final String child : contents) {
                final File currentFile = new File(mDownloadDir, child);
                if (!currentFile.delete()) {
                    Log.e(TAG, "Could not delete fling file: " + child);
                }
            }
        }
    }

    private class StoreImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        private final String mImageUrl;
        private final File mTempLocalFilePath;
        private final File mFinalLocalFilePath;
        private Callback mListener;

        public StoreImageTask(final String imageUrl, final File tempLocalFilePath,
                              final File finalLocalFilePath, final Callback listener) {
            mImageUrl = imageUrl;
            mTempLocalFilePath = tempLocalFilePath;
            mFinalLocalFilePath = finalLocalFilePath;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Bitmap...downloadedBitmaps) {
            FileOutputStream tempStream = null;
            boolean success = false;
            try {
                final Bitmap originalImage = downloadedBitmaps[0];
                final Bitmap convertedImage = mBiscuitizer.convert(originalImage, TrayItemPlaceholder.Shadow.NONE);
                tempStream = new FileOutputStream(mTempLocalFilePath);
                // When compress returns false the rename is skipped and the temp file stays until
                // the next clear.
                success = convertedImage.compress(Bitmap.CompressFormat.PNG, 100, tempStream);
                // Closed before the rename so the data is flushed; the second close in finally has
                // no effect on an already closed stream.
                tempStream.close();
                if (success) {
                    success = mTempLocalFilePath.renameTo(mFinalLocalFilePath);
                }
            } catch (final FileNotFoundException ex) {
                success = false;
            } catch (final IOException ex) {
                success = false;
            } finally {
                if (tempStream != null) {
                    try {
                        tempStream.close();
                    } catch (final IOException ex) {
                        // Ignore this one
                    }
                }
            }

            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            synchronized (mBitmapFetchers) {
                // Runs on the main thread and removes the entry whether or not storing worked, so
                // a later downloadImage for this URL can fetch again.
                mBitmapFetchers.remove(mImageUrl);
            }

            // On failure the listener is not called at all.
            if (success && mListener != null) {
                mListener.onImageDownloaded(mImageUrl, mFinalLocalFilePath);
            }
        }
    }
}
