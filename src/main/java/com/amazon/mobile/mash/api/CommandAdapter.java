package com.amazon.mobile.mash.api;

import android.content.Context;
import android.webkit.WebView;

import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;

import org.json.JSONObject;

/**
 * What a {@link Command} runs against: the page's host, and the callback of the call that started
 * it.
 */
public interface CommandAdapter {
    Context getContext();

    WebView getWebView();

    MASHCordovaInterface getCordovaInterface();

    FragmentStateHandler getFragmentStateHandler();

    MASHNavigationDelegate getNavigationDelegate();

    /** Called when the page asks to go back and no page is left to go back to. */
    void onUnhandledGoback();

    void setSuccess();

    void setSuccess(int value);

    void setSuccess(boolean value, boolean keepCallback);

    void setSuccess(JSONObject value);

    void setFailure(MASHError error);

    void setFailure(String message);
}
