/*
 * Context wrapper whose base can be swapped, also serving as the Cordova and MASH navigation
 * interface for a WebView. Activity, activity-result and permission requests are forwarded to a
 * base CordovaInterface, so setBaseCordovaInterface must be called before them. getContext returns
 * the wrapper itself, hasPermission checks the wrapper's own permission state, and the thread pool
 * is static and shared.
 */
package com.amazon.windowshop.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

import com.amazon.android.webkit.AmazonWebKitFactories;
import com.amazon.android.webkit.AmazonWebKitFactory;
import com.amazon.mobile.mash.nav.MASHNavInterface;
import com.amazon.mobile.mash.nav.MASHNavOperation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * Mutable context wrapper that delegates Cordova and MASH navigation calls to a base CordovaInterface
 */
public final class WSMutableContextWrapper extends MutableContextWrapper implements MASHNavInterface, CordovaInterface {
    /**
     * Null until setBaseCordovaInterface is called; most delegating methods below depend on it.
     */
    private CordovaInterface mBaseCordovaInterface;

    public WSMutableContextWrapper(final Context base) {
        super(base);
    }

    /**
     * Sets the base CordovaInterface that calls are delegated to
     */
    public final void setBaseCordovaInterface(final CordovaInterface baseCordovaInterface) {
        mBaseCordovaInterface = baseCordovaInterface;
    }

    /**
     * Returns the default factory on every call; nothing here is per instance.
     */
    public final AmazonWebKitFactory getFactory() {
        return AmazonWebKitFactories.getDefaultFactory();
    }

    /**
     * Returns null for every message, so no message is handled here.
     */
    @Override
    public final Object onMessage(final String id, final Object data) {
        return null;
    }

    /**
     * Static, so once created a single pool is shared by all wrappers.
     */
    private static ExecutorService sThreadPool;

    /**
     * A cached thread pool for background tasks
     */
    @Override
    public final ExecutorService getThreadPool() {
        // Created lazily on first call; a cached pool reuses idle threads and starts new ones as
        // needed.
        if (sThreadPool == null) {
            sThreadPool = Executors.newCachedThreadPool();
        }
        return sThreadPool;
    }

    /**
     * Needed to override for CordovaInterface, delegates to the base CordovaInterface
     */
    @Override
    public final void startActivityForResult(final CordovaPlugin command, final Intent intent, final int requestCode) {
        // Fails fast with a RuntimeException when no base has been set.
        if (mBaseCordovaInterface == null) {
            throw new RuntimeException("Base CordovaInterface is null, please set it!");
        }
        mBaseCordovaInterface.startActivityForResult(command, intent, requestCode);
    }

    /**
     * Provide correct activity
     */
    @Override
    public final Activity getActivity() {
        if (mBaseCordovaInterface == null) {
            throw new RuntimeException("Base CordovaInterface is null, please set it!");
        }
        return mBaseCordovaInterface.getActivity();
    }

    /**
     * Delegates to the base CordovaInterface, which must implement MASHNavInterface
     */
    @Override
    public final void resetWebView(final MASHNavOperation.MASHNavRequest navRequest) {
        // Needs a base that also implements MASHNavInterface; a null base throws too, since
        // instanceof is false for null.
        if (mBaseCordovaInterface instanceof MASHNavInterface) {
            ((MASHNavInterface) mBaseCordovaInterface).resetWebView(navRequest);
        } else {
            throw new RuntimeException("Need Implement MASHNavInterface!");
        }
    }

    @Override
    public final Class<?> getModalActivityClass() {
        if (mBaseCordovaInterface instanceof MASHNavInterface) {
            return ((MASHNavInterface) mBaseCordovaInterface).getModalActivityClass();
        } else {
            throw new RuntimeException("Need Implement MASHNavInterface!");
        }
    }

    /**
     * Delegates to the base CordovaInterface
     */
    @Override
    public final void setActivityResultCallback(final CordovaPlugin plugin) {
        mBaseCordovaInterface.setActivityResultCallback(plugin);
    }

    @Override
    public final Context getContext() {
        // Returns the wrapper rather than the base, so Cordova code sees the context whose base
        // can be replaced.
        return this;
    }

    @Override
    public final void requestPermission(final CordovaPlugin plugin, final int requestCode, final String permission) {
        mBaseCordovaInterface.requestPermission(plugin, requestCode, permission);
    }

    @Override
    public final void requestPermissions(final CordovaPlugin plugin, final int requestCode, final String[] permissions) {
        mBaseCordovaInterface.requestPermissions(plugin, requestCode, permissions);
    }

    @Override
    public final boolean hasPermission(final String permission) {
        // Checks this context's own permission state instead of delegating, unlike the two request
        // methods above.
        return checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
