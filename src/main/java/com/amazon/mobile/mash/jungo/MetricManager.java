/*
 * Metric contract: messages with topic send reach an implementation's send method.
 */
package com.amazon.mobile.mash.jungo;

import org.json.JSONException;

@Implements("com.amazon.mash.metric")
public interface MetricManager extends Contract
{
    void send(MessageSender sender, MessageEvent event) throws JSONException;
}
