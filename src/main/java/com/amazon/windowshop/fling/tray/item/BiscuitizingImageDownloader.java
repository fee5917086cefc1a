/*
 * Downloads product images by URL, runs each through a ProductBiscuitizer and saves the result as
 * a PNG in a cache subdirectory, naming each file after the URL's hash code. downloadImage starts
 * one BitmapFetcher per URL and records it in mBitmapFetchers, guarding the map by locking on it.
 * On a successful response, a StoreImageTask writes a temp file in the background, renames it to
 * the final file, then drops the URL from the map and notifies the callback. A failed request only
 * drops the URL, so a later call can retry it. The constructor empties the cache directory once
 * per app version.
 */
package com.amazon.windowshop.fling.tray.item;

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

public class BiscuitizingImageDownloader implements ImageDownloader {

    private final Context mContext;
    private final File mDownloadDir;
    private final ProductBiscuitizer mBiscuitizer;
    private final int mMaxWidth;
    private final int mMaxHeight;

    /**
     * Holds URLs whose fetch or store is still in progress. While a URL is present, further
     * downloadImage calls for it do nothing, so their listeners are never registered or called.
     */
    private final Map<String, BitmapFetcher> mBitmapFetchers;

    public BiscuitizingImageDownloader(Context context, ProductBiscuitizer biscuitizer, int maxWidth, int maxHeight) {
        mContext = context;
        mDownloadDir = new File(context.getCacheDir().getAbsolutePath() + "/biscuitized-image-cache");
        // The result of mkdir is ignored, so an existing directory is reused as is.
        mDownloadDir.mkdir(); // create the directory if it doesn't exist
        mBiscuitizer = biscuitizer;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mBitmapFetchers = new HashMap<String, BitmapFetcher>();
        // This runs after mkdir, so the isDirectory check in the prune sees the directory whenever
        // it could be created.
        pruneCacheForVersionUpgrade();
    }

    @Override
    public void downloadImage(final String url, final Callback listener) {
        synchronized (mBitmapFetchers) {
            BitmapFetcher bitmapFetcher = mBitmapFetchers.get(url);
            // A URL already in flight falls through here without starting a second fetch.
            if (bitmapFetcher == null) {
                HttpFetcher.Subscriber<Bitmap> subscriber = new HttpFetcher.Subscriber<Bitmap>() {
                    @Override
                    public void onHttpResponseReceived(Bitmap object, HttpFetcher.Params<Bitmap> params) {
                        StoreImageTask storeImageTask = new StoreImageTask(url,
                                getTempLocalFilePath(url),
                                getFinalLocalFilePath(url),
                                listener);
                        // AsyncTask runs the PNG write off the calling thread, then runs
                        // onPostExecute on the main thread.
                        storeImageTask.execute(new Bitmap[] {object});
                    }

                    @Override
                    public void onHttpRequestFailed(HttpFetcher.Params<Bitmap> params) {
                        synchronized (mBitmapFetchers) {
                            mBitmapFetchers.remove(url);
                        }
                    }
                };
                // Shadow padding is doubled to cover both sides. For example, max 200x150 with
                // padding 10 gives a requested square of 200 - 20 = 180.
                int shadowPadding = 2 * mBiscuitizer.getShadowPadding();
                BitmapFetcher.SquareBitmapFetcherParams squareBitmapFetcherParams = new BitmapFetcher.SquareBitmapFetcherParams(url,
                        subscriber,
                        Math.max(mMaxWidth, mMaxHeight) - shadowPadding);
                bitmapFetcher = new BitmapFetcher(squareBitmapFetcherParams);
                // The entry is registered before fetch starts, so it exists whenever either
                // subscriber callback removes it.
                mBitmapFetchers.put(url, bitmapFetcher);
                bitmapFetcher.fetch();
            }
        }
    }

    /**
     * @param imageUrl the image url
     * @return the path to the file in the local application cache
     */
    private File getFinalLocalFilePath(String imageUrl) {
        // Two URLs with equal hash codes map to the same file and overwrite each other.
        return new File(mDownloadDir, String.valueOf(imageUrl.hashCode()));
    }

    /**
     * @param imageUrl the image url
     * @return the path to the temporary file in the local application cache
     */
    private File getTempLocalFilePath(String imageUrl) {
        // The int is concatenated with the suffix before valueOf. A hash of -42 gives "-42_temp".
        return new File(mDownloadDir, String.valueOf(imageUrl.hashCode() + "_temp"));
    }

    /**
     * Clean up anything stale in the cache folder on version upgrades.
     */
    private void pruneCacheForVersionUpgrade() {
        // check to see if the cache directory with final downloaded images exists.
        // if not, we have no files to prune.
        if (mDownloadDir == null || !mDownloadDir.isDirectory()) {
            return;
        }

        // only execute the prune after 1st launch w/ a new app version
        String currentAppVersion = BuildUtils.getVersionName(mContext);
        AndroidDataStore androidDataStore = AndroidDataStore.getInstance(mContext);
        String lastPrunedAppVersion =
                androidDataStore.getString("FlingImageCache.lastPrunedAppVersion");

        // If the stored version differs from the running one, the cache is cleared and the current
        // version is recorded, so this happens only on the first construction after a version
        // change.
        if (!currentAppVersion.equals(lastPrunedAppVersion)) {
            deleteDownloadedFiles();
            androidDataStore.putString("FlingImageCache.lastPrunedAppVersion", currentAppVersion);
        }
    }

    /**
     * Removes all files from the image cache directory.
     */
    public void deleteDownloadedFiles() {
        for (String filename : mDownloadDir.list()) {
            File file = new File(mDownloadDir, filename);
            // Failed deletions are not reported, and the loop continues with the next file.
            file.delete();
        }
    }

    public class StoreImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        private final String mImageUrl;
        private final File mTempLocalFilePath;
        private final File mFinalLocalFilePath;
        private Callback mListener;

        public StoreImageTask(String imageUrl,
                File tempLocalFilePath,
                File finalLocalFilePath,
                Callback listener) {
            mImageUrl = imageUrl;
            mTempLocalFilePath = tempLocalFilePath;
            mFinalLocalFilePath = finalLocalFilePath;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            FileOutputStream out = null;
            boolean result = false;
            try {
                // save the *temp* file
                Bitmap biscuitizedBitmap = mBiscuitizer.convert(params[0], ProductBiscuitizer.Shadow.NONE);
                out = new FileOutputStream(mTempLocalFilePath);
                // The quality argument is ignored for PNG, which is lossless. compress returns
                // false if encoding fails, and that skips the rename.
                result = biscuitizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // Nulling the stream stops the finally block from closing it a second time.
                out = null;

                // rename to the *final* file
                if (result) {
                    // The file appears under its final name only after a complete write, so
                    // getAbsoluteImagePath never points at a partially written image. A failed
                    // rename makes the result false.
                    result = mTempLocalFilePath.renameTo(mFinalLocalFilePath);
                }
            } catch (FileNotFoundException e) {
                result = false;
            } catch (IOException e) {
                result = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // failed to close; nothing more to do
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            synchronized (mBitmapFetchers) {
                // The URL is removed whether or not the store succeeded, so a failed store can
                // also be retried.
                mBitmapFetchers.remove(mImageUrl);
            }
            // The listener hears only about success. Failures produce no callback.
            if (result && mListener != null) {
                mListener.onImageDownloaded(mImageUrl, mFinalLocalFilePath);
            }
        }
    }

    @Override
    public String getAbsoluteImagePath(String imageUrl) {
        // The path is returned even if no file has been stored there yet, so callers must check
        // that it exists.
        return getFinalLocalFilePath(imageUrl).getAbsolutePath();
    }
}
