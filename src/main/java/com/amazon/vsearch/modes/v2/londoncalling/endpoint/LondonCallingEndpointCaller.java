/*
 * Coordinates UI code and LondonCallingEndpointCallHelper through mostly static state that is
 * shared process-wide. getInstance initializes the helper once, and trigger clears the last
 * replies, cancels queued requests and starts a new call. The helper's response listener calls
 * setEndPointJSON, which stores the reply and forwards it to the registered home page or details
 * page handler. A separate cached home page string is set through setHomePageJSON and cleared by
 * resetCache or clear.
 */
package com.amazon.vsearch.modes.v2.londoncalling.endpoint;

import android.content.Context;
import android.util.Log;

import com.a9.mobile.api.auth.ClientAccountInfo;
import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;

import java.net.URISyntaxException;
import java.util.Map;

public class LondonCallingEndpointCaller {

    private static final String TAG = LondonCallingEndpointCaller.class.getSimpleName();
    private static LondonCallingEndpointCaller sInstance;
    private static LondonCallingEndpointCallbackHandler mLondonCallingCallbackHandler;

    private static LondonCallingDetailsPageEndpointCallbackHandler mLondonCallingDetailsPageCallbackHandler;
    /**
     * Home page JSON kept for outside callers through setHomePageJSON; trigger and
     * resetEndPointJSON leave it untouched, unlike mHomePageJSON.
     */
    private static String mCachedHomePageJSON;

    /**
     * Last home page reply delivered to a handler; it is nulled at each trigger.
     */
    private static String mHomePageJSON;

    private static String mDetailPageJSON;
    /**
     * Only cameraIconClicked writes this flag, and it writes true.
     */
    private static boolean mCameraIconClicked = false;


    private LondonCallingEndpointCaller(FlowStateEngineParameters newEngineParams,
                                        ClientAccountInfo account,
                                        Context context) {
        init(newEngineParams, account, context);
    }

    /**
     * The arguments matter only on the first call, which also initializes the helper. Later calls
     * return the existing instance and ignore them.
     */
    public static synchronized LondonCallingEndpointCaller getInstance(FlowStateEngineParameters newEngineParams,
                                                                       ClientAccountInfo account,
                                                                       Context context) {
        if (sInstance == null) {
            sInstance = new LondonCallingEndpointCaller(newEngineParams, account, context);
        }
        return sInstance;
    }

    /**
     * Returns the endpoint caller instance after initialization.
     */
    public static synchronized LondonCallingEndpointCaller getEndpointCaller() {
        // Null until getInstance has run.
        return sInstance;
    }

    private static void init(FlowStateEngineParameters newEngineParams,
                             ClientAccountInfo account,
                             Context context) {
        LondonCallingEndpointCallHelper.getInstance().init(account, context, newEngineParams);
    }

    /**
     * The order matters: stored replies are cleared and pending requests cancelled before the new
     * call is queued. A request that is still pending therefore cannot deliver a stale reply after
     * this one starts.
     */
    public void trigger(final Map<String, String> params, final boolean isDetailsPage) throws URISyntaxException {
        resetEndPointJSON();
        LondonCallingEndpointCallHelper.getInstance().cancelPreviousRequest();
        LondonCallingEndpointCallHelper.getInstance().triggerCall(params, this, isDetailsPage);
    }

    public static void setEndPointJSON(final String jsonForLondonCallingEndPoint, boolean isDetailsPage) {
        // A reply is stored and forwarded only if the matching handler is registered. Otherwise it
        // is dropped, and the stored value stays null from the last trigger.
        if (isDetailsPage) {
            if (mLondonCallingDetailsPageCallbackHandler != null) {
                mDetailPageJSON = jsonForLondonCallingEndPoint;
                mLondonCallingDetailsPageCallbackHandler.onLondonCallingEndpointDetailsPageValuesReceived(jsonForLondonCallingEndPoint);
            }
        } else {
            if (mLondonCallingCallbackHandler != null) {
                mHomePageJSON = jsonForLondonCallingEndPoint;
                mLondonCallingCallbackHandler.OnLondonCallingEndpointValuesReceived(jsonForLondonCallingEndPoint);
            }
        }
    }

    public static void resetEndPointJSON() {
        mDetailPageJSON = null;
        mHomePageJSON = null;
    }

    public static void resetCache() {
        mCachedHomePageJSON = null;
        Log.d(TAG, "Reset London Calling end point cache");
    }

    /**
     * Returns the externally set cache, not the last reply; getLastHomePageJSON returns the reply.
     */
    public static String getHomePageJSON() {
        return mCachedHomePageJSON;
    }

    public static void registerCallbackListener(LondonCallingEndpointCallbackHandler callbackListener) {
        mLondonCallingCallbackHandler = callbackListener;
    }

    public static void registerDetailsPageCallbackListener(LondonCallingDetailsPageEndpointCallbackHandler callbackListener) {
        mLondonCallingDetailsPageCallbackHandler = callbackListener;
    }

    public static void unRegisterCallbackListener() {
        mLondonCallingCallbackHandler = null;
    }

    public static void unRegisterDetailsPageCallbackListener() {
        mLondonCallingDetailsPageCallbackHandler = null;
    }

    public static void cameraIconClicked() {
        mCameraIconClicked = true;
    }

    public static boolean isCameraIconClicked() {
        return mCameraIconClicked;
    }

    public static void setHomePageJSON(String homeJSON) {
        mCachedHomePageJSON = homeJSON;
    }

    public static String getLastHomePageJSON() {
        return mHomePageJSON;
    }

    /**
     * Stops the helper's queue, drops the helper singleton and clears the cached home page JSON.
     * sInstance, the handlers and the last replies are left in place.
     */
    public void clear() {
        LondonCallingEndpointCallHelper.getInstance().clear();
        resetCache();
    }
}
