/*
 * Preference contract: messages with topic getValue or setValue reach the method of that name in
 * an implementation.
 */
package com.amazon.mobile.mash.jungo;

import org.json.JSONException;

@Implements("com.amazon.mash.preferences")
public interface PreferenceManager extends Contract
{
    void getValue(MessageSender sender, MessageEvent event) throws JSONException;
    void setValue(MessageSender sender, MessageEvent event) throws JSONException;
}
