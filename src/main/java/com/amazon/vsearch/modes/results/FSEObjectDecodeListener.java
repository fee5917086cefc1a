/*
 * Receives decode callbacks from the flow state engine and turns the mobile decorator JSON into a
 * DecoratorResponse. It wraps that response, the decoded objects, the query id and the
 * final-accumulation flag in an A9VSResult, then hands it to the results listener on the main
 * thread. The listener can veto the work through shouldProcessResults. Any failure while parsing
 * is logged, and no result is delivered for that callback.
 */
package com.amazon.vsearch.modes.results;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.a9.vs.mobile.library.impl.jni.ResultMetadata;
import com.amazon.vsearch.modes.model.A9VSResult;
import com.amazon.vsearch.modes.model.DecoratorResponse;
import com.valrorel.android.engine.library.events.FlowObjectDecodeListener;
import com.valrorel.android.engine.library.objectinfo.FlowObjectInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * Implementation of the FlowObjectDecodeListener from FSE.
 * Responsible for passing results back to be displayed
 *
 * @see FSEResultsListener
 */

public class FSEObjectDecodeListener implements FlowObjectDecodeListener
{
    private static final String TAG = FSEObjectDecodeListener.class.getSimpleName();
    private static final String DISPLAY_SEARCH_TEXT = "displaySearchText";

    private final FSEResultsListener fseResultsListener;
    /**
     * Captured once so runOnUiThread can compare the calling thread's looper with it; the handler
     * posts onto this same main looper.
     */
    private final Looper mUiLooper;
    private final Handler mHandler;

    public FSEObjectDecodeListener(FSEResultsListener fseResultsListener)
    {
        this.fseResultsListener = fseResultsListener;
        mUiLooper = Looper.getMainLooper();
        mHandler = new Handler(mUiLooper);
    }


    /**
     * Synchronized so decode callbacks on this listener are parsed one at a time.
     */
    @Override
    public synchronized void onDecode(List<FlowObjectInfo> objects, ResultMetadata resultMetadata) {
        if(!fseResultsListener.shouldProcessResults()) {
            return;
        }

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();

            Gson gson = gsonBuilder.enableComplexMapKeySerialization().create();

            //Parse the decorator response
            final DecoratorResponse decoratorJson = gson.fromJson(resultMetadata.getMobileDecorator(), DecoratorResponse.class);
            // Gson alone cannot tell a missing displaySearchText from one set to null, so the raw
            // string is parsed again with JSONObject, whose has() is true even for a null value;
            // the empty check avoids reparsing when there is no decorator.
            if(!TextUtils.isEmpty(resultMetadata.getMobileDecorator()) && new JSONObject(resultMetadata.getMobileDecorator()).has(DISPLAY_SEARCH_TEXT)) {
                decoratorJson.setHasDisplaySearchTextField(true);
            }

            //Wrap it in the results
            final A9VSResult results = new A9VSResult(objects, decoratorJson,
                    resultMetadata.getQueryID(), resultMetadata.getIsFinalAccumulation());

            // The result is a final local so the posted runnable can still deliver it after
            // onDecode has returned.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fseResultsListener.onSearchResultsAvailable(results);
                }
            });
        }
        catch (Exception e) {
            // Any exception from either parser or from building the result ends the callback here,
            // and the listener is not called.
            Log.e(TAG, "Error in parsing decorator response " + e.getMessage());
        }

    }
    /**
     * Runs the runnable directly when already on the UI thread,
     * otherwise posts it to the UI thread.
     *
     * @param r
     * The runnable to be run
     */
    private void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == mUiLooper) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
