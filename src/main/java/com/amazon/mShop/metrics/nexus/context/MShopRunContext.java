/*
 * Supplies the runtime metadata a metrics RunContext consumer reads: app name and version,
 * customer, device, marketplace, OS and session. Each getter reads its value fresh from the
 * platform singleton, localization service, SSO, device data store, cookie bridge or Build on
 * every call, so nothing is cached here. Listeners added through addListener are notified by
 * updateContext, which runs on user sign-in, on user sign-out and after a marketplace switch
 * completes. These events only arrive once the instance has subscribed to User and to
 * localization.
 */
package com.amazon.mShop.metrics.nexus.context;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.amazon.client.metrics.nexus.RunContext;
import com.amazon.client.metrics.nexus.RunContextListener;
import com.amazon.identity.auth.device.api.DeviceDataKeys;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.metrics.nexus.R;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * This class implements {@link com.amazon.client.metrics.nexus.RunContext} and provides
 * information about the runtime context of the running mShop application.
 */
public class MShopRunContext extends MarketplaceSwitchListener implements RunContext, UserListener {

    /**
     * Synchronized on itself in addListener and updateContext, so adding a listener from another
     * thread waits until a running notification pass has finished.
     */
    private List<RunContextListener> runContextListeners;

    private AndroidPlatform mAndroidPlatform;

    private Localization mLocalization;

    public MShopRunContext() {

        // init must run first, because subscribeForContextUpdate dereferences mLocalization. If
        // the treatment check fails, no sign-in, sign-out or marketplace events arrive, and
        // listeners are only notified when updateContext is called directly.
        init();

        if (isContextUpdateWeblabEnabled()) {
            subscribeForContextUpdate();
        }
    }

    /**
     * Takes its dependencies as arguments instead of from the singletons, and always subscribes
     * without the treatment check.
     */
    protected MShopRunContext(AndroidPlatform androidPlatform, Localization localization) {
        this.runContextListeners = new ArrayList<>();
        this.mAndroidPlatform = androidPlatform;
        this.mLocalization = localization;

        subscribeForContextUpdate();
    }

    /**
     * Initialize instances
     */
    private void init(){
        this.runContextListeners = new ArrayList<>();
        this.mAndroidPlatform = AndroidPlatform.getInstance();
        this.mLocalization = PhoneLibShopKitModule.getComponent().getLocalization();
    }

    /**
     * Subscribing to changes (context updates) to remain up to date
     */
    private void subscribeForContextUpdate(){
        // Registers this instance with User for sign-in and sign-out, and with localization for
        // marketplace switches; both feed updateContext.
        User.addUserListener(this);
        mLocalization.registerMarketplaceSwitchListener(this);
    }

    @Nullable
    @Override
    public String getAppName() {
        return mAndroidPlatform.getApplicationName();
    }

    @Nullable
    @Override
    public String getAppVersion() {
        return mAndroidPlatform.getApplicationVersion();
    }

    @Nullable
    @Override
    public String getCustomerId() {
        // Looked up on each call, so the value follows the account currently signed in.
        final Context context = mAndroidPlatform.getApplicationContext();
        return SSOUtil.getCurrentAccount(context);
    }

    @Nullable
    @Override
    public String getDeviceId() {
        return mAndroidPlatform.getDeviceId();
    }

    @Nullable
    @Override
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    @Nullable
    @Override
    public String getDeviceType() {
        final Context context = mAndroidPlatform.getApplicationContext();
        String deviceType;

        try {
            final DeviceDataStore deviceDataStore = DeviceDataStore.getInstance(context);
            // The device type is stored per package, so the key is derived from this app's package
            // name.
            deviceType = deviceDataStore.getValue(DeviceDataKeys.getDeviceTypeKeyForPackage(context.getPackageName()));
        } catch (DeviceDataStoreException e) {
            // A store failure is logged and reported as null instead of being thrown to the
            // metrics caller.
            Log.w("MShopRunContext", "error while retrieving device data: " + e.getMessage());
            deviceType = null;
        }

        return deviceType;
    }

    @Nullable
    @Override
    public String getMarketplaceId() {
        // Expects localization to return a non-null current marketplace; a null here would throw
        // on the next line.
        Marketplace marketplace = mLocalization.getCurrentMarketplace();
        return marketplace.getObfuscatedId();
    }

    @Nullable
    @Override
    public String getOsName() {
        final Context context = mAndroidPlatform.getApplicationContext();
        // Read from a string resource rather than from Build, so the reported OS name is whatever
        // that resource holds.
        return context.getString(R.string.nexus_platform_type);
    }

    @Nullable
    @Override
    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @Nullable
    @Override
    public String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }

    @Override
    public void addListener(RunContextListener runContextListener) {
        synchronized (this.runContextListeners) {
            this.runContextListeners.add(runContextListener);
        }
    }

    /**
     * Inform all registered listeners with a context update
     */
    @Override
    public void updateContext() {
        synchronized (this.runContextListeners) {
            for (RunContextListener runContextListener : this.runContextListeners) {
                // Callbacks run while the list lock is held, so a slow listener delays every other
                // listener and any concurrent addListener.
                runContextListener.onContextUpdate();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void userUpdated(User user) {
        // nothing to do here
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void userSignedIn(User user) {
        updateContext();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void userSignedOut() {
        updateContext();
    }

    /**
     * Ignored on purpose; only the completed switch below triggers a notification, once the new
     * marketplace is current.
     */
    @Override
    public void onMarketplaceSwitching(Marketplace marketplace, Locale locale, Marketplace marketplace1, Locale locale1, @Nullable Intent intent) {

    }

    @Override
    public void onMarketplaceSwitched(Marketplace marketplace, Locale locale, Marketplace marketplace1, Locale locale1, @Nullable Intent intent) {
        updateContext();
    }

    /**
     * Check if the context update WebLab is enabled.
     *
     * @return True if and only if it is enabled.
     */
    private boolean isContextUpdateWeblabEnabled() {
        final Weblab torriFenEnableMetricsCounter = Weblab.MSHOP_ANDROID_UPDATE_NEXUS_METADATA;
        // The update subscription is enabled only when the assignment string equals the literal
        // compared here; any other assignment leaves it disabled.
        return "T1".equals(torriFenEnableMetricsCounter.getWeblab().getTreatmentAssignment());
    }
}
