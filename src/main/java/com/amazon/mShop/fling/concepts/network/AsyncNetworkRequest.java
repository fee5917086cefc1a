package com.amazon.mShop.fling.concepts.network;

import android.os.AsyncTask;

import com.amazon.ansel.fetch.tools.web.HttpMethod;
import com.amazon.mShop.util.DebugUtil;
import com.google.common.collect.Multimap;

import java.io.IOException;

/**
 * Class that asynchronously fetches URLs.
 * Uses an Android AsyncTask to handle performing the fetch in the background.
 */
public abstract class AsyncNetworkRequest extends AsyncTask<String, Void, Void> {

    private static final String TAG = "Fling.AsyncNetworkRequest";

    /**
     * HTTP Timeouts
     */
    private static final int TIMEOUT_CONNECTION = 5000;
    /**
     * Connect and read timeouts are each 5 seconds and are passed with every request.
     */
    private static final int TIMEOUT_READ = 5000;

    /**
     * HTTP method to use in the request
     */
    private HttpMethod method = HttpMethod.GET;

    /**
     * Params to specify in the request
     */
    private Multimap<String, String> params;

    /**
     * Content from the endpoint
     */
    private String content;

    /**
     * Exception raised by the request, if any
     */
    private IOException exception;

    public void setParams(Multimap<String, String> params) {
        this.params = params;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    @Override
    protected Void doInBackground(String ... uri) {
        try {
            content = NetworkUtil.sendSecureRequest(uri[0], params, TIMEOUT_CONNECTION, TIMEOUT_READ, method);
        } catch (IOException ex) {
            DebugUtil.Log.e(TAG, "Network request failed for URL:" + uri[0], ex);
            exception = ex;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (exception != null) {
            error(exception);
            return;
        }
        complete(content);
    }

    /**
     * Abstract method.
     * Called when the content from the endpoint has been retrieved.
     * @param content String from the endpoint
     */
    public abstract void complete(String content);

    /**
     * Abstract method.
     * Called when an error occurs.
     * @param ex exception
     */
    public abstract void error(IOException ex);
}
