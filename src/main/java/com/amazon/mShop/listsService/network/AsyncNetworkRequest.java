package com.amazon.mShop.listsService.network;

import android.os.AsyncTask;

import com.amazon.mShop.listsService.operations.HttpMethod;
import com.amazon.mShop.util.DebugUtil;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * Used to facilitate the off load of a network request to an async task.
 */
public class AsyncNetworkRequest extends AsyncTask<String, Void, String> {

    private static final String TAG = "Fling.AsyncNetworkRequest";
    /**
     * Values are in milliseconds, so a 5 second connect limit and a 5 second limit per read.
     */
    private static final int TIMEOUT_CONNECTION = 5000;
    private static final int TIMEOUT_READ = 5000;

    /**
     * GET is used unless setMethod is called.
     */
    private HttpMethod method = HttpMethod.GET;
    private Callbacks callbacks;
    /**
     * Null params leave a GET URL unchanged; a POST needs a non-null map.
     */
    private Map<String, Object> params;
    private IOException error;

    public AsyncNetworkRequest() {

    }

    /**
     * set HTTP Method
     *
     * @param method http verb to use for network request
     */
    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * Callbacks for when the task is complete
     *
     * @param callbacks interface for callback
     */
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Set parameters for the http request.
     *
     * @param params parameters to use in the request
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * The actual piece that is executed on a background thread.
     * Basically the NetworkUtil class is used to perform the network request.
     *
     * @param uri first param passed into 'execute', this is the uri to hit.
     * @return raw JSON string of the request response
     */
    @Override
    protected String doInBackground(String... uri) {

        String content = null;
        try {
            // Only the first execute argument is used, and at least one is required; a malformed
            // URL throws an IOException and takes the error path.
            URL url = new URL(uri[0]);
            // A new NetworkUtil for each run, because it keeps connection state in fields.
            NetworkUtil networkUtil = new NetworkUtil();
            content = networkUtil.sendSecureRequest(url, params, TIMEOUT_CONNECTION, TIMEOUT_READ, method);
        } catch (IOException ex) {
            DebugUtil.Log.e(TAG, "Network request failed for URL:" + uri[0], ex);
            error = ex;
        }
        return content;
    }

    /**
     * This runs on the main thread; the result is null when the request threw.
     */
    @Override
    protected void onPostExecute(String result) {
        if (error != null) {
            callbacks.error(error);
            return;
        }
        callbacks.complete(result);
    }

    /**
     * For when the request is completed.
     */
    public static abstract class Callbacks {

        /**
         *
         * @param result raw JSON response
         */
        public abstract void complete(String result);

        /**
         * Error with network request
         *
         * @param ex the IOException
         */
        public abstract void error(IOException ex);

    }
}
