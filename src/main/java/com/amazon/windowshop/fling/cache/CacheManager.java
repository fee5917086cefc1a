/*
 * Downloads a fixed list of remote files into a subdirectory of the app's cache directory and
 * reports whether each one is present locally. The constructor parses the given strings into URLs.
 * cacheAll and clearAll each start an AsyncTask that walks that list, downloading files that are
 * missing or deleting the local copies. Every local path comes from getLocalFileName, so isCached,
 * getURI, the download and the deletion all use the same file for a given URL.
 */
package com.amazon.windowshop.fling.cache;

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

/**
 * Caches remote files in a local cache directory and manages them.
 */
public class CacheManager{

    private List<URL> mURLs;

    private String mCacheDir;

    private static final String TAG = CacheManager.class.getSimpleName();

    /**
     * mCacheDir is set before parsing starts. A malformed string throws out of the loop, so mURLs
     * keeps only the URLs parsed before it.
     */
    public CacheManager(Context context, String cacheDir, List<String> cacheFiles){
        try {
            mCacheDir = new File(context.getCacheDir(), cacheDir).toString();
            mURLs = new LinkedList<URL>();

            for(String filename : cacheFiles){
                mURLs.add(new URL(filename));
            }
        }
        catch(MalformedURLException e) {
            Log.e(TAG, "MalformedURLException caught: " + e);
        }
    }

    /**
     * Cache all URL files
     */
    public void cacheAll(){
        // Passing false turns override off, so the task downloads only URLs whose local file does
        // not exist yet.
        new CacheFileAsyncTask().execute(false);
    }

    /**
     * Determine if a file is already cached
     * 
     * @param url
     * @return
     */
    public boolean isCached(URL url){
        boolean cached = false;
        try{
            // If getLocalFileName caught an exception and returned null, new File(null) throws
            // NullPointerException, which is caught here, so the result stays false.
            cached = (new File(getLocalFileName(url))).exists();
        }
        catch(Exception e){
            Log.e(TAG, "isCached() failed with exception:" + e + ", url:" + url);
        }
        return cached;
    }

    /**
     * Return URI for the file. If it has been cached, return local file, if not, return remote
     * file
     * 
     * @param url
     * @return
     */
    public String getURI(URL url){
        return isCached(url) ? ("file://" + getLocalFileName(url)) : url.toString();
    }

    /**
     * return the local file name for the URL. The local file name is based on cacheDir passed
     * during construction and the file name(exclude path) of the remote file
     * 
     * @param url
     * @return local file name
     */
    private String getLocalFileName(URL url){
        String localFileName = null;
        try{
            String urlstr = url.toString();
            int pos = urlstr.lastIndexOf('/');
            String urlfile = urlstr.substring(pos + 1);

            localFileName = (new File(mCacheDir)) + File.separator + urlfile;
        }
        catch(Exception e){
            Log.e(TAG, "getLocalFileName() failed with exception:" + e.toString() + ", url:" + url);
        }
        return localFileName;
    }

    /**
     * cache the remote file specified by url
     * 
     * @param url
     */
    private void cacheRemoteFile(URL url){
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        try{
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            String saveFilePath = getLocalFileName(url);
            // The download goes to a ".part" file and is moved to the final name only after the
            // full copy. isCached checks the final name, so it never sees a half-written file.
            String tempFile = saveFilePath + ".part";
            File dir = (new File(saveFilePath)).getParentFile();

            if(!dir.exists()){
                if(!dir.mkdirs()){
                    Log.e(TAG, "cacheRemoteFile() failed, cannot create directories.");
                }
            }

            // The directory is made readable and executable by everyone, but writable only by its
            // owner.
            if(!dir.setReadable(true, false) || !dir.setWritable(true, true)
                    || !dir.setExecutable(true, false)){
                Log.w(TAG, "cacheRemoteFile(), cannot set directory permissions");
            }

            output = new FileOutputStream(tempFile);
            input = connection.getInputStream();

            byte data[] = new byte[4096];
            int count;

            // read returns -1 at end of stream and may fill less than the 4096-byte buffer, so
            // only count bytes are written on each pass.
            while((count = input.read(data)) != -1){
                output.write(data, 0, count);
            }

            // flushing output
            output.close();
            // closing streams
            input.close();

            // rename temporary file to actual file
            Files.move(new File(tempFile), new File(saveFilePath));
            if(!(new File(saveFilePath)).setReadable(true, false)){
                Log.w(TAG, "cacheRemoteFile() failed, cannot set file permission.");
            }
        }
        catch(Exception e){
            Log.e(TAG, "cacheRemoteFile() failed with exception:" + e + ", url:" + url);
            // close streams
            try{
                if(null != output){
                    output.close();
                }
                if(null != input){
                    input.close();
                }
            }
            catch(IOException ioe){
                Log.e(TAG, "cacheRemoteFile() failed to close file streams");
            }
        }
        finally{
            // This runs after both success and failure, so the connection is released either way.
            if(null != connection){
                connection.disconnect();
            }
        }
    }

    private class CacheFileAsyncTask extends AsyncTask<Boolean, Void, Void>{
        @Override
        protected Void doInBackground(Boolean... params){
            boolean override = false;
            // The override flag is optional: a missing or null argument counts as false.
            if(0 < params.length && null != params[0]){
                override = params[0];
            }

            for(URL url : mURLs){
                // With override true, every URL is fetched again even when its file already
                // exists.
                if(!isCached(url) || override){
                    cacheRemoteFile(url);
                }
            }
            return null;
        }
    }

    /**
     * Clear all local cache
     */
    public void clearAll(){
        new ClearCacheAsyncTask().execute();
    }

    private class ClearCacheAsyncTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... params){
            try{
                for(URL url : mURLs){
                    File cacheFile = new File(getLocalFileName(url));
                    // delete returns false when the file is missing, for example when it was never
                    // cached, so that case is logged as well.
                    if(!cacheFile.delete()){
                        Log.e(TAG, "Rename partial cache file failed");
                    }
                }
            }
            catch(Exception e){
                Log.e(TAG, "Clear cache failed with exception:" + e);
            }
            return null;
        }
    }

}
