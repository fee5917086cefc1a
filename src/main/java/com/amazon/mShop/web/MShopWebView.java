package com.amazon.mShop.web;

import android.content.Context;

import com.amazon.mShop.mash.plugin.MShopMashPluginManager;
import com.amazon.mShop.ui.OnScrollChangeListenerCompat;
import com.amazon.mobile.mash.MASHWebView;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;

/**
 * The web view of the shopping app's web pages: a MASH web view whose plugin calls are counted
 * through the app's metrics service, which tells listeners when it scrolls, and which knows
 * whether its page was started ahead of the user's tap (a jump start).
 */
public class MShopWebView extends NestedScrollingChildWebView {
    private final List<OnScrollChangeListenerCompat> mScrollListeners = new CopyOnWriteArrayList<>();
    private boolean mJumpStarted;
    private boolean mRequestIntercepted;

    public MShopWebView(Context context) {
        super(context);
    }

    public MShopWebView(Context context, CordovaInterface cordova) {
        super(context, cordova);
    }

    /**
     * Creates the web view of a MASH host.
     */
    public static MShopWebView newInstance(Context context, CordovaInterface cordova) {
        return new MShopWebView(context, cordova);
    }

    @Override
    protected PluginManager createPluginManager(CordovaInterface cordova, CordovaWebView webView,
            List<PluginEntry> pluginEntries) {
        return new MShopMashPluginManager(this, cordova, webView, pluginEntries);
    }

    public void setOnScrollChangeListenerCompat(OnScrollChangeListenerCompat listener) {
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void removeOnScrollChangeListenerCompat(OnScrollChangeListenerCompat listener) {
        mScrollListeners.remove(listener);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        for (OnScrollChangeListenerCompat listener : mScrollListeners) {
            listener.onScrollChange(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Marks the page that loads next as started ahead of the user's tap: its load is timed from
     * the user's action, not from when it started.
     */
    public void setJumpStarted(boolean jumpStarted) {
        mJumpStarted = jumpStarted;
    }

    public boolean isJumpStarted() {
        return mJumpStarted;
    }

    @Override
    public long getRealClickTime() {
        return mJumpStarted ? getUserActionTime() : super.getRealClickTime();
    }

    /**
     * @return the click time that the web view recorded, whether the page was jump started or not
     */
    public long superRealClickTime() {
        return super.getRealClickTime();
    }

    /**
     * Called when the page's fragment is kept for later: the next page is a new one.
     */
    public void onCached() {
        mJumpStarted = false;
    }

    /** Whether the app took over the last navigation of the page instead of loading it. */
    public boolean isRequestIntercepted() {
        return mRequestIntercepted;
    }

    public void setIsRequestIntercepted(boolean requestIntercepted) {
        mRequestIntercepted = requestIntercepted;
    }
}
