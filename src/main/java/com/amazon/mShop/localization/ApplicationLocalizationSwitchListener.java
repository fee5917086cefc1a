/*
 * Does the app-wide work around a marketplace or locale switch. Before the switch it drops the
 * cached directed id, so the next SSO request fetches a new one. After the switch it posts a
 * WebView cache clear to the UI thread, logs a ref marker naming the new locale, then updates the
 * preferred marketplace, clears any pending WeChat transaction, syncs push settings, restarts the
 * app with the post-switch intent and broadcasts LOCALE_SWITCHED. The context given to the
 * constructor is used for all of these steps.
 */
package com.amazon.mShop.localization;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.WechatSDKManagerService;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.pushnotification.PushServiceSyncManager;
import com.amazon.mShop.share.WechatSDKManager;
import com.amazon.mShop.sso.DirectedIdProvider;
import com.amazon.mShop.util.AppUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.listener.PrioritizedMarketplaceSwitchListener;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Listener that handles application level post localization/marketplace switch operations like restarting the app.
 */
public class ApplicationLocalizationSwitchListener extends PrioritizedMarketplaceSwitchListener {

    private static final String TAG = ApplicationLocalizationSwitchListener.class.getSimpleName();

    private final Context mContext;

    public ApplicationLocalizationSwitchListener(final Context context) {
        mContext = context;
    }

    @Override
    public void onMarketplaceSwitching(final Marketplace currentMarketplace, final Locale currentApplicationLocale, final Marketplace newMarketplace, final Locale newApplicationLocale, 
            @Nullable final Intent postSwitchIntent) {
        //clear the cached directed id. Requesting a new directed id for sso service request.
        DirectedIdProvider.setCachedDirectedId(null);
    }

    @Override
    public void onMarketplaceSwitched(final Marketplace oldMarketplace, final Locale oldApplicationLocale, final Marketplace newMarketplace, 
            final Locale newApplicationLocale, @Nullable final Intent postSwitchIntent) {

        // A WebView must be created on the UI thread, so a throwaway one is built inside a task
        // posted there; clearCache(true) also removes disk files, and the cache belongs to the
        // whole app, not to this instance.
        Runnable webViewClearTask = new Runnable() {

            @Override
            public void run() {
                WebView webView = new WebView(mContext);
                webView.clearCache(true);
            }
        };
        AndroidPlatform.getInstance().runOnUiThread(webViewClearTask);
                
        // The %1$s slot is filled with the new locale as formatted by LanguageTag.toLocaleString,
        // so each target locale logs its own marker.
        RefMarkerMetricsRecorder.getInstance().logRefMarker(String.format("ch_lc_%1$s", LanguageTag.toLocaleString(newApplicationLocale)));
        
        localeChangedCompleted(newApplicationLocale, postSwitchIntent);

    }

    private void localeChangedCompleted(final Locale newLocale,final Intent postSwitchIntent) {
        DcmUtil.updatePreferredMarketplace(mContext);

        // getServiceOrNull can return null when no such service is registered; in that case, or
        // when the service is disabled, the static WechatSDKManager clears the pending transaction
        // instead.
        WechatSDKManagerService sdkManager = ShopKitProvider.getServiceOrNull(WechatSDKManagerService.class);
            if (sdkManager != null && sdkManager.isEnabled()) {
                sdkManager.clearPendingTransaction();
            } else {
                WechatSDKManager.clearPendingTransaction();
            }

        // PushService synchronize
        PushServiceSyncManager.sync(mContext);
        
        // The restart is requested before the broadcast is sent, so the broadcast goes out only
        // after restartApp has returned.
        AppUtils.restartApp(postSwitchIntent);

        mContext.sendBroadcast(getLocaleChangedIntent(newLocale));
    }

    private Intent getLocaleChangedIntent(final Locale newLocale) {
        Intent localeChangedIntent = new Intent();
        localeChangedIntent.setAction("com.amazon.mShop.LOCALE_SWITCHED");
        // Only the country code goes into the extra, for example "DE" for Locale.GERMANY; a locale
        // without a country gives an empty string.
        localeChangedIntent.putExtra("locale", newLocale.getCountry());
        return localeChangedIntent;
    }

    @Override
    public int getPriority() {
        // Integer.MIN_VALUE is the smallest possible int, so no other listener can report a lower
        // priority than this one.
        return Integer.MIN_VALUE;
    }
}
