/*
 * Hosts an embedded browser container as its whole content and serves as the Cordova interface for
 * it. Back presses go to the container first, and destruction tears the container down. Activity
 * results, permission results and every Cordova host call are forwarded to one
 * CordovaInterfaceImpl bound to this activity.
 */
package com.amazon.mobile.mash.embeddedbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

/**
 * Shows a third-party page (its NavigationParameters in the "params" extra) in a browser of the
 * app, with its own toolbar. It is the Cordova host of its web view.
 */
public class EmbeddedBrowserActivity extends FragmentActivity implements CordovaInterface {
    /**
     * Built with this activity so it can start activities and request permissions on its behalf.
     * It keeps track of the plugin waiting for a result between startActivityForResult and
     * onActivityResult.
     */
    private final CordovaInterfaceImpl mCordovaInterface = new CordovaInterfaceImpl(this);
    private EmbeddedBrowserContainer mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onBackPressed and onDestroy use the container without a null check, so it must be
        // created here, after super.onCreate, before either can run.
        mContainer = new EmbeddedBrowserContainer(this);
        setContentView(mContainer);
    }

    @Override
    public void onBackPressed() {
        // Only when the container's goBack returns false does the default back handling run, which
        // finishes the activity.
        if (!mContainer.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The container is torn down before the framework's own teardown in super.onDestroy.
        mContainer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Super runs first so the framework and fragments see the result; Cordova then passes it
        // to the plugin registered for it.
        mCordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Cordova's permission delivery can throw JSONException. It is logged here, so the
            // framework callback itself does not fail.
            mCordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            Log.e("EmbeddedBrowserActivity", "Could not deliver the permission result", e);
        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        mCordovaInterface.startActivityForResult(command, intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        mCordovaInterface.setActivityResultCallback(plugin);
    }

    @Override
    public Activity getActivity() {
        // For Cordova, both the activity and the context are this activity itself.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return mCordovaInterface.onMessage(id, data);
    }

    @Override
    public ExecutorService getThreadPool() {
        return mCordovaInterface.getThreadPool();
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        mCordovaInterface.requestPermission(plugin, requestCode, permission);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        mCordovaInterface.requestPermissions(plugin, requestCode, permissions);
    }

    @Override
    public boolean hasPermission(String permission) {
        return mCordovaInterface.hasPermission(permission);
    }
}
