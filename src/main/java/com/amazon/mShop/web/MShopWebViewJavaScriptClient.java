/*
 * Connects a page's JavaScript commands to the native screen. getCommandAdapter builds one adapter
 * per callback id. The adapter gives commands the activity, the container's web view and the
 * fragment, which serves as Cordova interface, state handler and source of the navigation
 * delegate. It turns command results into Cordova callbacks to the page through a
 * LegacyCallbackContext for that id. The client holds no state of its own after construction; the
 * adapter reads the container and fragment on each call.
 */
package com.amazon.mShop.web;

import android.content.Context;
import android.webkit.WebView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mobile.mash.api.AbsMASHJavaScriptClient;
import com.amazon.mobile.mash.api.CommandAdapter;
import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.mshop.MASHNavDelegate;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.windowshop.LegacyCallbackContext;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * The "webclient" JavaScript interface of the shopping app's pages (the bridge before Cordova
 * plugins): its commands run against the page's fragment and answer through the page's
 * amazon.mash callbacks.
 */
public class MShopWebViewJavaScriptClient extends AbsMASHJavaScriptClient<MShopWebView> {
    private final AmazonActivity mActivity;
    private final MShopWebBaseFragment mFragment;
    private final MShopWebViewContainer mContainer;
    private final MASHNavDelegate mNavDelegate;
    private final String mUrl;

    public MShopWebViewJavaScriptClient(AmazonActivity activity, MShopWebBaseFragment fragment,
            MShopWebViewContainer container, MASHNavDelegate navDelegate, String url) {
        // The base client is bound to the web view that the container holds at construction time.
        super(container.getWebView());
        mActivity = activity;
        mFragment = fragment;
        mContainer = container;
        mNavDelegate = navDelegate;
        mUrl = url;
    }

    /** The page that the client was bound for. */
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected CommandAdapter getCommandAdapter(final String callbackId) {
        // With no callback id there is nothing to answer, so callback stays null and every
        // setSuccess and setFailure below drops its result without error.
        final CallbackContext callback = callbackId == null ? null
                : new LegacyCallbackContext(callbackId, getWebView());
        return new CommandAdapter() {
            @Override
            public Context getContext() {
                return mActivity;
            }

            @Override
            public WebView getWebView() {
                // The container is read on each call, so this returns whatever web view it holds
                // now, which can differ from the one passed to super.
                return mContainer.getWebView();
            }

            @Override
            public MASHCordovaInterface getCordovaInterface() {
                // The fragment plays two roles here: Cordova interface and, below, fragment state
                // handler.
                return mFragment;
            }

            @Override
            public FragmentStateHandler getFragmentStateHandler() {
                return mFragment;
            }

            @Override
            public MASHNavigationDelegate getNavigationDelegate() {
                // The fragment is asked each time rather than caching the delegate, so a replaced
                // delegate is picked up.
                return mFragment.getNavigationDelegate();
            }

            @Override
            public void onUnhandledGoback() {
                mFragment.onUnhandledGoback();
            }

            @Override
            public void setSuccess() {
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void setSuccess(int value) {
                if (callback != null) {
                    callback.success(value);
                }
            }

            @Override
            public void setSuccess(boolean value, boolean keepCallback) {
                if (callback != null) {
                    // With keepCallback true the page's callback stays open for further results;
                    // with false this result is its last.
                    final PluginResult result = new PluginResult(PluginResult.Status.OK, value);
                    result.setKeepCallback(keepCallback);
                    callback.sendPluginResult(result);
                }
            }

            @Override
            public void setSuccess(JSONObject value) {
                if (callback != null) {
                    callback.success(value);
                }
            }

            @Override
            public void setFailure(MASHError error) {
                if (callback != null) {
                    // The error is sent as its JSON form; a null error with a live callback would
                    // throw a NullPointerException here.
                    callback.error(error.toJSONObject());
                }
            }

            @Override
            public void setFailure(String message) {
                if (callback != null) {
                    callback.error(message);
                }
            }
        };
    }
}
