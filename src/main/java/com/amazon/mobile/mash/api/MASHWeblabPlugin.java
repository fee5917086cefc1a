/*
 * A Cordova plugin that answers the "getTreatments" action with a JSON object mapping each
 * requested weblab name to its treatment. It creates the weblab client lazily on first use and
 * keeps it for later calls. Any failure while creating the client or looking up a weblab is logged
 * and reported back through the Cordova error callback.
 */
package com.amazon.mobile.mash.api;

import android.app.Activity;
import android.text.TextUtils;

import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.util.CreationException;
import com.amazon.mobile.mash.util.MASHLog;
import com.amazon.mobile.mash.weblab.WeblabClient;
import com.amazon.mobile.mash.weblab.WeblabClientFactory;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that reports the treatment assignments of the requested weblabs.
 */
public class MASHWeblabPlugin extends MASHCordovaPlugin {
    private static final String TAG = MASHWeblabPlugin.class.getSimpleName();
    private WeblabClient mWeblabClient;

    /**
     * A failed creation leaves the field null, so the next call tries again.
     */
    private WeblabClient getWeblabClient() throws CreationException {
        if (mWeblabClient == null) {
            mWeblabClient = WeblabClientFactory.getWeblabClient();
        }
        return mWeblabClient;
    }

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {

        // Returning false for any action other than "getTreatments" tells Cordova that the action
        // was not handled.
        boolean wasSuccessful = true;
        if ("getTreatments".equals(action)) {
            getTreatments(args, callbackContext);
        } else {
            wasSuccessful = false;
        }

        return wasSuccessful;
    }

    private void getTreatments(JSONObject args, CallbackContext callbackContext) throws JSONException {
        Activity activityContext = cordova.getActivity();

        // When there is no activity, the method returns without calling success or error.
        if(activityContext != null) {
            if (args.has("weblabs")) {
                // A value under "weblabs" that is not an array throws JSONException, which
                // propagates out of execute.
                JSONArray weblabNames = args.getJSONArray("weblabs");
                JSONObject weblabAndTreatementMap = new JSONObject();
                try {
                    WeblabClient weblabClient = getWeblabClient();

                    String currentWeblab = null;
                    try {
                        // currentWeblab is kept outside the loop so that the error message can
                        // name the weblab whose lookup failed.
                        for (int i = 0; i < weblabNames.length(); i++) {
                            currentWeblab = (String) weblabNames.get(i);
                            String treatment = weblabClient.getTreatmentAssignment(currentWeblab);
                            // Empty treatments are left out of the result. For example, with A
                            // giving "T1" and B giving "", the result is {"A":"T1"}.
                            if (!TextUtils.isEmpty(treatment)) {
                                weblabAndTreatementMap.put(currentWeblab, treatment);
                            }
                        }
                        //Post all treatments to the web layer
                        callbackContext.success(weblabAndTreatementMap);
                    } catch (IllegalArgumentException e) {
                        String errorMessage = "Failed to find weblab " + currentWeblab;
                        MASHLog.e(TAG, errorMessage, e);
                        callbackContext.error(errorMessage);
                    }

                } catch (CreationException e) {
                    MASHLog.e(TAG, "Fail to create WeblabClient from meta data", e);
                    callbackContext.error("Fail to create WeblabClient from meta data");
                } catch (IllegalArgumentException e) {
                    // This catch only handles exceptions thrown while obtaining the client,
                    // because the inner try already catches lookup failures.
                    MASHLog.e(TAG, "Fail to create WeblabClient from meta data: No class name defined", e);
                    callbackContext.error("Fail to create WeblabClient from meta data: No class name defined");
                }
            } else {
                // A missing "weblabs" key is reported as INVALID_ARGUMENTS, in the shared MASH
                // error JSON form.
                MASHLog.e(TAG, "Parameters don't contain key:" + "weblabs");
                callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
            }
        }
    }
}
