package com.amazon.windowshop.metrics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.clickstream.UsageInfo;
import com.amazon.client.metrics.transport.OAuthHelper;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.util.Device;

/**
 * initializeDcm must run before any create method, because sFactory stays null until then and is
 * handed unchanged to every event.
 */
public class Dcm {

    private static final String TAG = Dcm.class.getSimpleName();
    
    private static MetricsFactory sFactory;
    
    public static void initializeDcm(Context context, String deviceTypeId) {
        // OAuth, device type, device id and marketplace are configured here only when
        // Device.isDraroRa() is false. The factory lookup below runs in both cases.
        if (!Device.isDraroRa()) {
            AndroidMetricsFactoryImpl.setOAuthHelper(context, new DcmOAuthHelper());
            AndroidMetricsFactoryImpl.setDeviceType(context, deviceTypeId);
            AndroidMetricsFactoryImpl.setDeviceId(context, AndroidPlatform.getInstance().getDeviceId());

            updatePreferredMarketplace(context);
        }
        sFactory = getMetricsFactory();
    }

    private static MetricsFactory getMetricsFactory() {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        // A metrics service exposed by the system is preferred, with the in-process implementation
        // used as the fallback.
        MetricsFactory metricsFactory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
        if (metricsFactory == null) {
            metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        }
        return metricsFactory;
    }

    /**
     * Creates a metric event using the metrics factory
     * @param source supplied by the developer to mark the origin of the metric event
     * @return a new metric event
     */
    public static Event createEvent(String source) {
        return new Event(AndroidPlatform.getInstance().getApplicationContext(), source, sFactory);
    }
    
    public static Event createUriCountEvent(final String source, final String uri) {
        // Each call records one hit for the given uri, with the string under "uri" and 1 under
        // "count".
        return createEvent(source).addString("uri", uri).addCounter("count", 1);
    }

    public static ClickStreamEvent createClickStreamEvent(String sourceName) {
        return new ClickStreamEvent(AndroidPlatform.getInstance().getApplicationContext(), sourceName, sFactory);
    }
    
    public static Event createPmetEvent(String source, String counterName, int counterValue) {
        return createEvent(source).addCounter(counterName, counterValue);
    }
    
    private static class DcmOAuthHelper implements OAuthHelper {

        @Override
        public String getAccessToken() throws Exception {
            // This throws when no account is signed in. It blocks the calling thread on the future
            // until the token arrives and reads it from "value_key".
            Context context = AndroidPlatform.getInstance().getApplicationContext();
            String account = SSO.getAmazonAccount(context);
            if (TextUtils.isEmpty(account)) {
                throw new IllegalStateException("No valid account");
            }
            TokenManagement tokenManagement = new TokenManagement(context);
            String tokenKey = TokenKeys.getAccessTokenKeyForPackage(context.getPackageName());
            MAPFuture<Bundle> getTokenFuture = tokenManagement.getToken(account, tokenKey, null, null);
            Bundle result = getTokenFuture.get();
            return result.getString("value_key");
        }
        
    }
    
    /**
     * Nothing is set when Device.isKindle() is true, and an empty id leaves any earlier preference
     * in place. Any exception is logged and not propagated.
     */
    public static void updatePreferredMarketplace(final Context context) {
        // Set the preferred marketplace obfuscated ID
        if (!Device.isKindle()) {
            try {
                final String preferredMarketplaceObfuscatedId = LocaleManager.getInstance().getString(
                        R.string.config_marketplace_obfuscated_id, LocaleManager.getInstance().getCurrent());

                if (!TextUtils.isEmpty(preferredMarketplaceObfuscatedId)) {
                    AndroidMetricsFactoryImpl.setPreferredMarketplace(context, preferredMarketplaceObfuscatedId);
                }
            } catch (final Exception e) {
                Log.e(TAG, "Could not update preferred marketplace : ", e);
            }
        }
    }

    /** 
     * This method creates the usage info that is passed into the ClickStreamEvents mobile only metadata.
     * 
     * @param pageType the page type
     * @param hitType the hit type
     * @return a packaged metadata object that ClickStream uses for the mobile portion of CK datapoint
     */
    public static UsageInfo createUsageInfo(final String pageType, final String hitType) {
        // Only the page and hit types vary, because the last two values are the same for every
        // call.
        return new UsageInfo(pageType, hitType, "Mobile shopping", "Tablet Applications");
    }
}
