/*
 * Reads the LinkTree menu JSON from the cache and the remote source on a background thread, using
 * fetchCachedAndRemoteJson. It then reports the root node to the listener's onCachedJsonFetched on
 * the main thread. A read or parse failure gives a null root, unless debug settings are enabled,
 * in which case the failure is rethrown.
 */
package com.amazon.mShop.gno.linktree;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.GNOMenuItemController;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * AsyncTask to read and parse the GNO menu data from cache and remote.
 */
public class FetchCachedAndRemoteJsonTask extends AsyncTask<Void, Void, LinkTreeNode> {

    private static final String TAG = FetchCachedAndRemoteJsonTask.class.getSimpleName();

    protected final LinkTreeFetcher mLinkTreeFetcher;
    private final GNOMenuItemController.FetchCachedAndRemoteJsonTaskListener mListener;

    public FetchCachedAndRemoteJsonTask(final Context appContext, final GNOMenuItemController.FetchCachedAndRemoteJsonTaskListener listener) {
        super();
        mLinkTreeFetcher = new LinkTreeFetcher(appContext);
        mListener = listener;
    }

    @Override
    protected LinkTreeNode doInBackground(final Void... params) {
        // Left null on failure, so a null reaching the listener means no usable tree was produced.
        LinkTreeNode rootNode = null;

        try {
            rootNode = mLinkTreeFetcher.fetchCachedAndRemoteJson();
        } catch (JsonParseException | IOException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                // Debug builds surface the failure as an unchecked exception rather than logging
                // and continuing.
                throw new RuntimeException("reading and parsing cached LinkTree json failed", e);
            }
            Log.e(TAG, "reading and parsing cached LinkTree json failed", e);
        }

        return rootNode;
    }

    @Override
    protected void onPostExecute(LinkTreeNode rootNode) {
        // Called on the main thread with the value returned by doInBackground, which may be null.
        mListener.onCachedJsonFetched(rootNode);
    }

}
