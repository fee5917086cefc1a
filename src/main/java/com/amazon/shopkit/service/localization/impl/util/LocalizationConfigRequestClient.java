package com.amazon.shopkit.service.localization.impl.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helper for making requests to the /mobile/ajax/config endpoint.
 */
@Singleton
public class LocalizationConfigRequestClient {

    /**
     * Tag used for every log line from this client.
     */
    private static final String TAG = LocalizationConfigRequestClient.class.getSimpleName();
    private static final String CONFIG_ENDPOINT_PATH = "gp/customer-preferences/mobile/ajax/config" +
            ".html";
    private static final String CONFIG_ENDPOINT_COUNTRY_PARAM = "c";
    private static final String CONFIG_ENDPOINT_START_TYPE_PARAM = "s";
    private static final String CONFIG_ENDPOINT_PREVIOUS_DEVICE_LANGUAGE_PARAM = "prel";
    private static final String CONFIG_ENDPOINT_PREVIOUS_APP_LANGUAGE_PARAM = "preappl";
    private static final String CONFIG_ENDPOINT_APP_INSTALL_ID_PARAM = "aiid";
    private static final String CONFIG_ENPOINT_LANGUAGE_PARAM = "l";
    private static final String CONFIG_ENDPOINT_SINCE_1ST_REQ = "since_1st_req";

    private final AppInformation appInfo;
    private final DeviceInformation devInfo;

    /**
     * Minutes to wait between the config endpoint calls.
     */
    private int nextConfigCallMinutes;
    /**
     * Milliseconds since the epoch when callConfigEndpoint last queued a request. It starts at 0,
     * so the first periodic check passes unless the start type is a fresh install.
     */
    private long lastConfigCallTimestamp;

    /**
     * Called by Dagger.
     */
    @Inject
    public LocalizationConfigRequestClient(AppInformation appInfo,
                                           DeviceInformationFactory devInfoFactory) {

        this.appInfo = appInfo;
        // devInfo is created once per client, so clearPreviousLanguages below affects every later
        // URI this instance builds.
        this.devInfo = devInfoFactory.create();
    }

    /**
     * To create the end point URI to call the configuration service.
     * @param startType {@link String} a string presentation of the start type value
     * @return {@link String} a URI of the configuration service endpoint
     */
    public String createEndpointUri(final String startType) {
        final Localization mpResourceService = ShopKitProvider.getService(Localization.class);
        final String hostUri = mpResourceService.getCurrentMarketplace().getSecureWebViewHost();
        // path() replaces any path on the marketplace host. Country, language and start type are
        // always appended, even when a value is null.
        final Uri.Builder uriBuilder = Uri.parse(hostUri).buildUpon()
                .path(CONFIG_ENDPOINT_PATH)
                .appendQueryParameter(CONFIG_ENDPOINT_COUNTRY_PARAM,
                        devInfo.detectCountry().getDetectedCountry())
                .appendQueryParameter(CONFIG_ENPOINT_LANGUAGE_PARAM,
                        devInfo.detectLanguage())
                .appendQueryParameter(CONFIG_ENDPOINT_START_TYPE_PARAM, startType);

        // Both previous languages are sent together or not at all. They are cleared as soon as
        // they are added, so they appear in at most one URI, even if that request is never
        // executed or fails.
        if (devInfo.getPreviousDeviceLanguage() != null && devInfo.getPreviousAppLanguage() != null) {
            uriBuilder.appendQueryParameter(CONFIG_ENDPOINT_PREVIOUS_DEVICE_LANGUAGE_PARAM,
                    devInfo.getPreviousDeviceLanguage());
            uriBuilder.appendQueryParameter(CONFIG_ENDPOINT_PREVIOUS_APP_LANGUAGE_PARAM,
                    devInfo.getPreviousAppLanguage());
            devInfo.clearPreviousLanguages();
        }
        //application install id parameter
        String appInstallId = Platform.Factory.getInstance().getDataStore().getString("applicationInstallId");
        // A null or empty install id leaves out the aiid key rather than sending it blank.
        if (!TextUtils.isEmpty(appInstallId)) {
            uriBuilder.appendQueryParameter(CONFIG_ENDPOINT_APP_INSTALL_ID_PARAM, appInstallId);
        }

        // Whole seconds since the stored timestamp, truncated. For example, 90,500 ms gives "90".
        // With no stored timestamp, the value is "0".
        Date startTimestamp = appInfo.getConfigRequestTimeStamp();
        String sinceNthRequest = "0";
        if (startTimestamp != null) {
            long secondsPastSinceNthRequest =
                    (new Date().getTime() - startTimestamp.getTime()) / 1000;
            sinceNthRequest = Long.toString(secondsPastSinceNthRequest);
        }
        uriBuilder.appendQueryParameter(CONFIG_ENDPOINT_SINCE_1ST_REQ, sinceNthRequest);

        return uriBuilder.build().toString();
    }

    /**
     * To make a call to the configuration service endpoint.
     *
     * @param endPoint {@link String} the end point of the configuration endpoint.
     * @param task {@link LocalizationConfigRequestTask} the task to make the call
     */
    public void callConfigEndpoint(final String endPoint,
                          final LocalizationConfigRequestTask task) {
        // The timestamp is set after execute() returns, which only queues the task. It therefore
        // marks when a request started, not when one succeeded. A malformed URL leaves it
        // unchanged.
        try {

            task.execute(new URL(endPoint));
            Log.d(TAG, "Config endpoint called.");

            // update last call to current time
            setLastConfigCallTimestamp(System.currentTimeMillis());
            Log.d(TAG, "LastCallUpdated updated: "  + getLastConfigCallTimestamp());

        } catch (MalformedURLException e) {
            Log.e(TAG, "Malformed LOPR url " + endPoint, e);
        }
    }

    /**
     * To check if the service should make a call to the configuration endpoint.
     *
     * @return true if the configured number of minutes has passed since the last call
     */
    public boolean shouldCallConfigEndpointPeriodically() {
        // A fresh install never passes the periodic check.
        if(StartType.FreshInstall.equals(appInfo.getStartType())) {
            return false;
        }

        Log.d(TAG, "Last call to config endpoint:" + getLastConfigCallTimestamp());
        Log.d(TAG, "next call should be made after:" + getNextConfigCallMinutes());
        // With a last call at T and 60 minutes, this is true only once now is greater than T +
        // 3,600,000 ms. The 1000L keeps the final multiplication in long arithmetic.
        return ((getLastConfigCallTimestamp() + getNextConfigCallMinutes() * 60 * 1000L) <
                System.currentTimeMillis());
    }

    int getNextConfigCallMinutes() {
        return nextConfigCallMinutes;
    }

    long getLastConfigCallTimestamp() {
        return lastConfigCallTimestamp;
    }

    /**
     * Set from the response's next_call_minutes, or 60 by default. Zero or a negative value makes
     * every later check pass.
     */
    void setNextConfigCallMinutes(int nextConfigCallMinutes) {
        this.nextConfigCallMinutes = nextConfigCallMinutes;
    }

    /**
     * To set the timestamp of the last call to the config endpoint service
     * @param lastConfigCallTimestamp the timestamp of the last call to the config endpoint
     */
    void setLastConfigCallTimestamp(long lastConfigCallTimestamp) {
        this.lastConfigCallTimestamp = lastConfigCallTimestamp;
    }

}
