/*
 * Collects one page's timing points, transition key/value info and tags in three holders, and
 * serializes them into a JSON object with the keys timing, transition, tags and platform.
 */
package com.amazon.mobile.mash.csm;

import android.util.Log;

import com.amazon.mobile.mash.csm.tag.CSMTag;
import com.amazon.mobile.mash.csm.timings.CSMTiming;
import com.amazon.mobile.mash.csm.transition.CSMMetadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java class that builds the CSM javascript webview object which is passed to PV.
 */
public final class CSMWebView {
    private static final String TAG = CSMWebView.class.getSimpleName();
    private CSMTiming mTimings;
    private CSMMetadata mTransition;
    private CSMTag mTags;

    public CSMWebView() {
        mTimings = new CSMTiming();
        mTransition = new CSMMetadata();
        mTags = new CSMTag();
    }

    /**
     * The given uptime is stored as the timing point "transitionStart"; startUpV2 stores it as
     * "transitionStartV2".
     */
    public void startUp(long uptime) {
        mTimings.addTiming("transitionStart", uptime);
    }

    public void startUpV2(long uptime) {
        mTimings.addTiming("transitionStartV2", uptime);
    }

    public void addTransitionInfo(String key, String value) {
        mTransition.addTransitionInfo(key, value);
    }

    public void addTag(String tag) {
        mTags.addTag(tag);
    }

    /**
     * Converts CSM java object to JSON object for PV to read
     */
    public JSONObject asJson() {
        JSONObject mashJSON = new JSONObject();

        try {
            // If a put throws, the error is only logged and the partly filled object is still
            // returned, for example holding timing but missing the later keys.
            mashJSON.put("timing", mTimings.asJSON());
            mashJSON.put("transition", mTransition.asJSON());
            mashJSON.put("tags", mTags.asJSON());
            mashJSON.put("platform", "android");
        } catch (JSONException ex) {
            Log.e(TAG, "Converting CSM object to JSON failed");
        }
        return mashJSON;
    }
}
