/*
 * Downloads a fixed list of remote files into a subdirectory of the app's cache directory and maps
 * each URL to either its local copy or its remote address. The constructor turns the strings into
 * URLs and fixes the directory, and cacheAll and clearAll hand work to AsyncTask subclasses that
 * walk the same URL list off the calling thread. Every local path comes from getLocalFileName,
 * which isCached, getURI, the download and the deletion all share, so a URL's cached file is found
 * by its last path segment alone.
 */
package com.amazon.windowshop.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class CacheManager {
    /**
     * Path of the cache subdirectory, set once in the constructor and read by getLocalFileName.
     */
    private String mCacheDir;
    private List<URL> mURLs;
    private static final String TAG = CacheManager.class.getSimpleName();

    public CacheManager(Context context, String cacheDirSuffix, List<String> URLs) {

        try {
            mCacheDir = new File(context.getCacheDir(), cacheDirSuffix).toString();
            mURLs = new LinkedList<URL>();

            // URLs are added in input order. The first malformed string throws out of the loop, so
            // it and every later entry are left out while earlier ones stay.
            for(String filename : URLs) {
                mURLs.add(new URL(filename));
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException caught: " + e);
        }
    }

    public void cacheAll() {
        // Passes false, so the background task downloads only the URLs whose final file is
        // missing.
        new CacheFileAsyncTask().execute(false);
    }

    public boolean isCached(URL url) {
        boolean result = false;
        try {
            // A null path from getLocalFileName makes the File constructor throw, which lands in
            // the catch and reports not cached.
            result = (new File(getLocalFileName(url))).exists();
        } catch (Exception e) {
            Log.e(TAG, "isCached() failed with exception:" + e + ", url:" + url);
        }

        return result;
    }

    public String getURI(URL url){
        // Returns a file URI to the local copy when it exists, otherwise the remote address
        // unchanged.
        return (isCached(url)? "file://" + getLocalFileName(url) : url.toString());
    }

    private String getLocalFileName(URL url) {
        String result = null;
        try {
            String uriString = url.toString();
            int i = uriString.lastIndexOf('/');
            String fileName = uriString.substring(i + 1);

            result = new File(mCacheDir) + File.separator + fileName;
        } catch (Exception e) {
            Log.e(TAG, "getLocalFileName() failed with exception:" + e.toString() + ", url:" + url);
        }

        return result;
    }

    private void cacheRemoteFile(URL url) {
        InputStream imageContents = null;
        OutputStream outputStream = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            String saveFilePath = getLocalFileName(url);
            // The download goes to a .part file and is moved to the final name only after the
            // whole body is written, so isCached never treats a partial download as cached.
            final String partialSaveFilePath = saveFilePath + ".part";
            final File file = new File(saveFilePath);
            final File dir = file.getParentFile();
            if(!dir.exists()) {
                  // A failed mkdirs is only logged; opening the output stream below then fails and
                  // the catch handles it.
                  if(!dir.mkdirs()) {
                      Log.e(TAG, "cacheRemoteFile() failed, cannot create directories.");
                  }
            }

            // Grants read access to all users and write access to the owner only. A failure here
            // is only logged and the download goes on.
            if (!dir.setReadable(true, false) || !dir.setWritable(true, true) || !dir.setExecutable(true,false)){
                Log.w(TAG, "cacheRemoteFile(), cannot set directory permissions");
            }

            outputStream = new FileOutputStream(partialSaveFilePath);

            imageContents = conn.getInputStream();

            // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
            final byte[] buf = new byte[4096];
            int i;
            while ((i = imageContents.read(buf)) != -1) {
                outputStream.write(buf, 0, i);
            }

            // Both streams are closed before the move so the .part file is complete when it is
            // renamed.
            outputStream.close();

            imageContents.close();

            // Rename the file to the final location
            Files.move(new File(partialSaveFilePath), new File(saveFilePath));

            // Makes the finished file readable by every user, not only the owner; failure is only
            // logged.
            if (!new File(saveFilePath).setReadable(true, false)){
                Log.w(TAG, "cacheRemoteFile() failed, cannot set file permission.");
            }

        }  catch (Exception e) {
            // On any failure the streams are closed here, and a later cacheAll downloads this URL
            // again because the final file name still does not exist.
            Log.e(TAG, "cacheRemoteFile() failed with exception:" + e + ", url:" + url);

            // Close streams if there are exceptions.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (imageContents != null) {
                    imageContents.close();
                }
            } catch (IOException e1) {
                Log.e(TAG, "cacheRemoteFile() failed to close file streams");
            }
        } finally {
            // The connection is released whether the download succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void clearAll() {
        new ClearCacheAsyncTask().execute();
    }

    private class CacheFileAsyncTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {

            // Defaults to false when no argument or a null argument is given; when true, every URL
            // is downloaded again.
            boolean forced = false;

            if(params.length > 0)
            {
                if(params[0] != null)
                {
                    forced = params[0];
                }
            }

            for(URL url : mURLs)
            {
                if(!isCached(url) || forced)
                {
                    cacheRemoteFile(url);
                }
            }

            return null;
        }
    }

    private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                for (URL url : mURLs) {
                    // Deletes only each URL's final file. A failed delete, such as for a file that
                    // was never cached, is logged and the loop goes on, while an exception stops
                    // the remaining deletions.
                    final File file = new File(getLocalFileName(url));
                    if (!file.delete()) {
                        Log.e(TAG, "Rename partial cache file failed");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Clear cache failed with exception:" + e);
            }

            return null;
        }
    }
}
