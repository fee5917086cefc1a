/*
 * Receives local broadcasts carrying the Mash notification action and forwards each event's type
 * and detail strings to MashEventBroadcastReceiverExtension instances through the
 * ChromeExtensionManager. The receiver is registered in onAttachedToWindow and unregistered in
 * onDetachedFromWindow, so events arrive only between those two calls. An event tagged with an
 * activity class name that is not the owning activity is dropped. The extension manager must be
 * set before any broadcast arrives, because onReceive uses it without a null check.
 */
package com.amazon.mShop.chrome.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Extension that receives Mash event broadcasts and forwards them to the chrome extensions.
 */
public class MashEventBroadcasterExtension extends BroadcastReceiver
        implements ChromeExtensionActivityCallbacks.OnAttachedToWindow, ChromeExtensionActivityCallbacks.OnDetachedFromWindow, ChromeExtensionManager.ActivityManagerForChromeExtensionsAware, ChromeExtensionManager.ChromeExtensionManagerAware {
    private static final String TAG = MashEventBroadcasterExtension.class.getSimpleName();
    private static final String EVENT_TYPE_KEY = "type";
    private static final String EVENT_DETAIL_KEY = "detail";
    /**
     * A single static filter is shared by all instances and matches only the Mash notification
     * action.
     */
    private static final IntentFilter MASH_EVENT_INTENT_FILTER = new IntentFilter("com.amazon.mShop.mash.notification");
    private LocalBroadcastManager mBroadcastManager;
    private ActivityManagerForChromeExtensions mActivityManagerForChromeExtensions;
    private ChromeExtensionManager mChromeExtensionManager;

    /**
     * Create an instance
     */
    public MashEventBroadcasterExtension() {
        // The broadcast manager is fetched at construction, so ContextService must already be
        // available when the extension is created.
        mBroadcastManager = LocalBroadcastManager.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext());
    }

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }

    @Override
    public void onAttachedToWindow() {
        mBroadcastManager.registerReceiver(this, MASH_EVENT_INTENT_FILTER);
    }

    @Override
    public void onDetachedFromWindow() {
        // This undoes the registration in onAttachedToWindow; until then LocalBroadcastManager
        // holds a reference to this receiver.
        mBroadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null for a missing key, and such nulls are forwarded unchanged.
        String type = intent.getStringExtra(EVENT_TYPE_KEY);
        String detail = intent.getStringExtra(EVENT_DETAIL_KEY);

        // Check that the Mash event came from the activity
        // that currently uses this extension.
        String activityClassName = intent.getStringExtra("ActivityClassName");
        // An event with no ActivityClassName, or one arriving before the activity manager is set,
        // is forwarded rather than ignored.
        if (activityClassName != null
                && mActivityManagerForChromeExtensions != null
                && !mActivityManagerForChromeExtensions.isActivityOfClass(activityClassName)) {
            DebugUtil.Log.w(TAG, "Ignoring MASH event " + type
                    + " from " + activityClassName
                    + " which is not the activity this extension belongs to.");
            return;
        }

        // Forward the Mash event to the receiver extensions.
        mChromeExtensionManager.execute(MashEventBroadcastReceiverExtension.class, (broadcaster) -> broadcaster.onReceiveMashEvent(type, detail));
    }

    @Override
    public void setActivityManagerForChromeExtensions(ActivityManagerForChromeExtensions activityManagerForChromeExtensions) {
        mActivityManagerForChromeExtensions = activityManagerForChromeExtensions;
    }
}
