/*
 * Reads and parses the bundled LinkTree menu JSON on a background thread through a
 * LinkTreeFetcher, then passes the root node to the listener on the main thread. When the read or
 * the parse fails, the root is null. With debug settings enabled, the failure is rethrown instead.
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
 * AsyncTask to read and parse the GNO menu data from bundled JSON file.
 */
public class FetchBundledJsonTask extends AsyncTask<Void, Void, LinkTreeNode> {

    private static final String TAG = FetchBundledJsonTask.class.getSimpleName();

    protected final LinkTreeFetcher mLinkTreeFetcher;
    private final GNOMenuItemController.FetchBundledJsonTaskListener mListener;

    public FetchBundledJsonTask(final Context appContext, final GNOMenuItemController.FetchBundledJsonTaskListener listener) {
        super();
        mLinkTreeFetcher = new LinkTreeFetcher(appContext);
        mListener = listener;
    }

    @Override
    protected LinkTreeNode doInBackground(final Void... params) {
        // Stays null when fetching fails, so the listener has to handle a null root.
        LinkTreeNode rootNode = null;

        try {
            rootNode = mLinkTreeFetcher.fetchBundledJson();
        } catch (JsonParseException | IOException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                // In debug builds the failure escapes as an unchecked exception, so it is not
                // quietly swallowed, and the log call below is skipped.
                throw new RuntimeException("reading and parsing bundled LinkTree JSON failed", e);
            }
            Log.e(TAG, "reading and parsing bundled LinkTree JSON failed", e);
        }

        return rootNode;
    }

    @Override
    protected void onPostExecute(LinkTreeNode rootNode) {
        // Runs on the main thread after doInBackground and receives its possibly null result.
        mListener.onBundledJsonFetched(rootNode);
    }

}
