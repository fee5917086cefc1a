package com.amazon.mShop.canary.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.nexus.avro.AvroNexusEvent;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import mshop.fast.CanaryTestEvent;

/**
 * Builds a CanaryTestEvent with user, app, device and network details and logs it to Nexus.
 */
public class CanaryMetricsReporter {

    private static final String TAG = CanaryMetricsReporter.class.getSimpleName();

    // Context to access resources
    private Context mContext;

    // ApplicationInformation service to get the version name and build number
    private ApplicationInformation mApplicationInformation;

    private Localization mLocalization;

    private DeviceInformation mDeviceInformation;

    // Logger used to log events to Nexus
    private Logger mMlsLogger;

    /**
     * Takes every dependency directly. The public constructor below gets them from ShopKit
     * services.
     */
    CanaryMetricsReporter(
            Context context,
            ApplicationInformation applicationInformation,
            Localization localization, DeviceInformation deviceInformation
            , Logger mlsLogger) {
        mContext = context;
        mApplicationInformation = applicationInformation;
        mLocalization = localization;
        mDeviceInformation = deviceInformation;
        mMlsLogger = mlsLogger;

    }

    public CanaryMetricsReporter() {
        this(ShopKitProvider.getService(ContextService.class).getAppContext(),
                ShopKitProvider.getService(ApplicationInformation.class),
                ShopKitProvider.getService(Localization.class),
                ShopKitProvider.getService(DeviceInformation.class),
                LoggingApi.getLogger());
    }

    /**
     * Log a client side {@link CanaryTestEvent}
     *
     * @param canaryTestEvent The test canary event to log
     */
    public void reportCanaryTestEvent(CanaryTestEvent canaryTestEvent) {
        // Any exception is logged and swallowed, so a reporting failure never reaches the caller.
        try {
            // Locale.US keeps digits and separators fixed whatever the device locale. The pattern
            // gives local time with milliseconds plus a numeric offset such as +0000. Each event
            // gets a new random message id.
            CanaryTestEvent.Builder builder = CanaryTestEvent.newBuilder(canaryTestEvent)
                    .setTimestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()))
                    .setProducerId("mshop-fast")
                    .setSchemaId("mshop.fast.CanaryTestEvent.3")
                    .setMessageId(UUID.randomUUID().toString());

            // set canary specific values
            setUserInfo(builder);
            setAppInfo(builder);
            setDeviceInfo(builder);
            setNetworkInfo(mContext, builder);

            CanaryTestEvent finalCanaryTestEvent = builder.build();

            DebugUtil.Log.i(TAG, "Logging CanaryTestEvent to Nexus: " + finalCanaryTestEvent);
            // The schema id and producer id here must match the ones set on the builder above.
            AvroNexusEvent nexusEvent = new AvroNexusEvent("mshop.fast.CanaryTestEvent.3", "mshop-fast", finalCanaryTestEvent);
            mMlsLogger.log(nexusEvent);
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Error while reporting metrics to Nexus", e);
        }
    }

    /**
     * Set user related info in {@link CanaryTestEvent}
     *
     * @param builder The canary test event builder
     */
    private void setUserInfo(CanaryTestEvent.Builder builder) {
        // A user counts as signed in whenever User.getUser() returns non-null.
        builder.setIsUserSignedIn(User.getUser() != null);

        String currentSessionId = CookieBridge.getCurrentSessionId();
        // A null session id is sent as an empty string, so the field is always set.
        builder.setSessionId(currentSessionId == null ? "" : currentSessionId);
    }

    /**
     * Set app related info in {@link CanaryTestEvent}
     *
     * @param builder The canary test event builder
     */
    private void setAppInfo(CanaryTestEvent.Builder builder) {
        // Heap use is taken at the moment of reporting. Thread.activeCount counts only threads in
        // the current thread group.
        builder.setAppMemoryUsageMB(mDeviceInformation.getUsedJVMHeapMemoryMB())
                .setNumberOfThreads(Thread.activeCount())
                .setAppVersion(mApplicationInformation.getVersionName())
                .setBuildNumber(mApplicationInformation.getBrazilRevisionNumber())
                .setMarketplace(mLocalization.getCurrentMarketplace().getDesignator());
    }

    /**
     * Set device related info in {@link CanaryTestEvent}
     *
     * @param builder The canary test event builder
     */
    private void setDeviceInfo(CanaryTestEvent.Builder builder) {
        // Available RAM comes from the device memory allowance, not from free system memory.
        builder.setOperatingSystem("Android")
                .setDeviceModel(Build.MODEL)
                .setOsVersion(Build.VERSION.RELEASE)
                .setTotalDeviceRamMB(mDeviceInformation.getTotalDeviceMemoryMB())
                .setAvailableDeviceRamMB(mDeviceInformation.getDeviceMemoryAllowanceMB());
    }

    /**
     * Set network related info in {@link CanaryTestEvent}
     *
     * @param context The context used to get the network capabilities
     * @param builder The canary test event builder
     */
    private void setNetworkInfo(Context context, CanaryTestEvent.Builder builder) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network type is always set. Bandwidth fields stay unset when there is no active
        // network or its capabilities are unknown.
        builder.setNetworkType(getNetworkType(connectivityManager));

        Network activeNetwork = getActiveNetwork(connectivityManager);
        if (activeNetwork != null) {
            // Bandwidth values are link estimates reported by the platform, in kilobits per
            // second.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

            if (networkCapabilities != null) {
                builder.setNetworkDownstreamBandwidthKbps(networkCapabilities.getLinkDownstreamBandwidthKbps());
                builder.setNetworkUpStreamBandwidthKbps(networkCapabilities.getLinkUpstreamBandwidthKbps());
            }
        }
    }

    /**
     * Get the type name of the active network, or 'NONE'
     * when no network is connected
     *
     * @param connectivityManager The connectivity manager used to get the network info
     * @return A string representation for the active network type
     */
    private String getNetworkType(ConnectivityManager connectivityManager) {
        // This is null when no default network exists. A network that is present but not connected
        // also reports "NONE".
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // If we are not connected to any network, return 'NONE' as network type
        return networkInfo != null && networkInfo.isConnected() ? networkInfo.getTypeName() : "NONE";
    }

    /**
     * Get the active network. {@link ConnectivityManager#getActiveNetwork()} is only available from SDK Version 23,
     * below that the first connected network from {@link ConnectivityManager#getAllNetworks()} is used.
     *
     * @param connectivityManager The connectivity manager used to get the network info
     * @return the active network if there is a connection. Returns null when device is not connected.
     */
    private Network getActiveNetwork(ConnectivityManager connectivityManager) {

        // getActiveNetwork exists only from API 23 (M). Below that, the first connected network
        // from getAllNetworks is used, and it may not be the default network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return network;
                }
            }

            return null;
        }

        // Returns null when there is no default network, and the caller then skips the bandwidth
        // fields.
        return connectivityManager.getActiveNetwork();
    }
}
