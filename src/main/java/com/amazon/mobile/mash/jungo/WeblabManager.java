package com.amazon.mobile.mash.jungo;

import com.amazon.mobile.mash.util.CreationException;

import org.json.JSONException;

/**
 * Each topic under this contract names one of these methods. Other exceptions they throw are
 * wrapped in MessageHandlerException.
 */
@Implements("com.amazon.mash.weblab")
public interface WeblabManager extends Contract
{

    /**
     * Retrieve the treatment assignment for a given experiment.
     */
    void getTreatmentAssignment(MessageSender sender, MessageEvent message) throws JSONException, CreationException;

    /**
     * Retrieve the treatment assignment for a given experiment and record a trigger.
     */
    void getTreatmentAndRecordTrigger(MessageSender sender, MessageEvent message) throws JSONException, CreationException;

    /**
     * Record a treatment trigger.
     */
    void recordTrigger(MessageSender sender, MessageEvent message) throws JSONException, CreationException;
}
