package com.amazon.mobile.mash.transition;

import com.amazon.mobile.mash.jungo.Contract;
import com.amazon.mobile.mash.jungo.Implements;
import com.amazon.mobile.mash.jungo.MessageEvent;
import com.amazon.mobile.mash.jungo.MessageSender;

import org.json.JSONException;

/**
 * Jungo contract through which a web app opens a page with a transition: the answer names the
 * source and destination views that the transition animates.
 */
@Implements("com.amazon.mash.navigator")
public interface Navigator extends Contract {
    void open(MessageSender messageSender, MessageEvent messageEvent) throws JSONException;
}
