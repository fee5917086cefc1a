/*
 * Downloads product images, converts each one through the biscuitizer, and caches the results as
 * PNG files in a private cache directory, named by the URL's hash. A map of in-flight fetchers,
 * guarded by its own lock, allows one fetch per URL at a time. The entry is dropped when the
 * request fails or once the store task finishes. A fetched bitmap goes to an AsyncTask that writes
 * a temp file, renames it to the final path, then calls the listener on the main thread.
 * Construction empties the cache whenever the app version differs from the one last recorded.
 */
package com.amazon.windowshop.fling.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.amazon.mShop.android.net.BitmapFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.windowshop.cache.ImageDownloader;
import com.amazon.windowshop.fling.animators.ProductBiscuitizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class BiscuitizingImageDownloader implements ImageDownloader {

    private final Context mContext;
    private final int mMaxWidth;
    private final int mMaxHeight;

    final File mDownloadDir;
    final Map<String, BitmapFetcher> mBitmapFetchers;

    final ProductBiscuitizer mBiscuitizer;

    public BiscuitizingImageDownloader(final Context context,
            ProductBiscuitizer biscuitizer, int maxWidth, int maxHeight) {
        mContext = context;
        mDownloadDir = new File(mContext.getCacheDir().getAbsolutePath() + "/" + "biscuitized-image-cache");
        // mkdir returns false if the directory already exists; its result is ignored, and the
        // isDirectory check below decides whether pruning runs.
        mDownloadDir.mkdir();

        mBiscuitizer = biscuitizer;

        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;

        mBitmapFetchers = new HashMap<String, BitmapFetcher>();

        // if we have upgraded our app, clear the cache
        if (mDownloadDir != null && mDownloadDir.isDirectory()) {
            AndroidDataStore dataStore = AndroidDataStore.getInstance(mContext);
            String lastCachedVersion = dataStore.getString("FlingImageCache.lastPrunedAppVersion");
            String currentVersion = BuildUtils.getVersionName(mContext);

            // When the recorded version differs from the running one, every cached file is deleted
            // before the new version is stored, so a later construction with the same version
            // skips the prune.
            if (!currentVersion.equals(lastCachedVersion)) {
                deleteDownloadedFiles();
                dataStore.putString("FlingImageCache.lastPrunedAppVersion", currentVersion);
            }
        }
    }

    @Override
    public final void downloadImage(final String url, final Callback listener) {
        // The lock makes lookup and insert one step, so repeated calls for a URL start only one
        // fetch; a call made while a fetch is pending does nothing and does not register its
        // listener.
        synchronized (mBitmapFetchers) {
            BitmapFetcher fetcher = mBitmapFetchers.get(url);
            if (fetcher == null) {
                HttpFetcher.Subscriber<Bitmap> subscriber = new HttpFetcher.Subscriber<Bitmap>() {

                    @Override
                    public void onHttpResponseReceived(Bitmap response,
                            HttpFetcher.Params<Bitmap> params) {
                        Bitmap bitmap = response;
                        // Names come from url.hashCode(); a hash of 12345 gives the temp file
                        // 12345_temp, later renamed to 12345.
                        File tempLocalFilePath = new File(mDownloadDir, String.valueOf(url.hashCode() + "_temp"));
                        new StoreImageTask(url, tempLocalFilePath, getFinalLocalFilePath(url), listener).execute(bitmap);
                    }

                    @Override
                    public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
                        synchronized (mBitmapFetchers) {
                            // Removing the entry lets a later downloadImage call for this URL try
                            // again; the listener gets no failure call.
                            mBitmapFetchers.remove(url);
                        }
                    }
                };

                // leave room for the shadow padding on each side of the image
                int imageSize = Math.max(mMaxWidth, mMaxHeight)
                        - mBiscuitizer.mShadowPadding * 2;
                // Example: a 300x400 maximum with shadow padding 10 requests a 380-pixel square,
                // leaving 10 pixels on each side.
                BitmapFetcher.SquareBitmapFetcherParams params = new BitmapFetcher.SquareBitmapFetcherParams(url, subscriber, imageSize);
                fetcher = new BitmapFetcher(params);
                mBitmapFetchers.put(url, fetcher);
                fetcher.fetch();
            }
        }
    }

    @Override
    public final String getAbsoluteImagePath(String url) {
        return getFinalLocalFilePath(url).getAbsolutePath();
    }

    /**
     * Depends only on the URL, so getAbsoluteImagePath can report it before the file exists.
     */
    final File getFinalLocalFilePath(String imageUrl) {
        return new File(mDownloadDir, String.valueOf(imageUrl.hashCode()));
    }

    @Override
    public final void deleteDownloadedFiles() {
        // Deletes each entry in the cache directory, including temp files left by unfinished
        // stores; delete results are ignored.
        String[] allFiles = mDownloadDir.list();
        for (String filepath : allFiles) {
            File file = new File(mDownloadDir, filepath);
            file.delete();
        }
    }

    /**
     * Converts a downloaded bitmap and stores it as a PNG, first in a temporary file that is
     * then renamed to its final location.
     */
    public final class StoreImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        private final String mImageUrl;
        private final File mTempLocalFilePath;
        private final File mFinalLocalFilePath;
        private Callback mListener;

        public StoreImageTask(String url, File tempDest, File finalDest, Callback listener) {
            this.mImageUrl = url;
            this.mTempLocalFilePath = tempDest;
            this.mFinalLocalFilePath = finalDest;
            this.mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // Runs off the main thread, so conversion, PNG encoding and file writes all happen
            // here.
            Bitmap bitmap = params[0];
            bitmap = mBiscuitizer.convert(bitmap, ProductBiscuitizer.Shadow.NONE);
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(mTempLocalFilePath);

                // PNG is lossless, so the encoder ignores the quality value 100.
                boolean successful = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                // Closing before the rename flushes the data; the finally block closes the stream
                // again, and a second close does nothing.
                os.close();

                if (successful) {
                    // now set temp file to the final file
                    successful = mTempLocalFilePath.renameTo(mFinalLocalFilePath);
                }

                return successful;
            } catch (FileNotFoundException e) {
                return false;
            } catch (IOException io) {
                return false;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean successful) {
            // The entry is removed even on failure, so the URL can be requested again.
            synchronized (mBitmapFetchers) {
                mBitmapFetchers.remove(mImageUrl);
            }

            // The listener hears only of success; a failed store produces no call.
            if (successful && mListener != null) {
                mListener.onImageDownloaded(mImageUrl, mFinalLocalFilePath);
            }
        }
    }
}
