package com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the payload of an MDCS topic message, {"action": "REFRESH"} or {"action": "CLEAR"}, and
 * hands its action to the MDCS data processor. Unreadable payloads are dropped.
 */
public class APDataProcessor {
    private static final String TAG = APDataProcessor.class.getSimpleName();

    private final Gson gson;
    private final APMDCSDataProcessor mdcsDataProcessor;

    public APDataProcessor(Gson gson, APMDCSDataProcessor mdcsDataProcessor) {
        this.gson = gson;
        this.mdcsDataProcessor = mdcsDataProcessor;
    }

    public void process(String payload) {
        final TopicPayload topicPayload;
        try {
            topicPayload = gson.fromJson(payload, TopicPayload.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "Unreadable MDCS payload", e);
            return;
        }
        if (topicPayload == null || topicPayload.action == null) {
            Log.w(TAG, "MDCS payload without action");
            return;
        }
        mdcsDataProcessor.process(topicPayload.action);
    }

    private static final class TopicPayload {
        String action;
    }
}
