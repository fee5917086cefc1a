/*
 * Collects a snapshot of app, device, network and locale state into a ClientInfo, reading from the
 * application information service, localization, the Android context and a persistent DataStore.
 * getClientInfo builds each of the four parts through its own helper. Each helper calls small
 * getters that query the platform or storage again, so every call reflects the state at that
 * moment rather than stored values. Counters and flags are turned into strings before they are
 * placed in the value objects.
 */
package com.amazon.mShop.appgrade.clientinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.appgrade.R;
import com.amazon.mShop.appgrade.engine.CommandType;
import com.amazon.mShop.appgrade.listeners.AppgradeDeepLinkingStartupListener;
import com.amazon.mShop.sso.SSOSplashScreenFragment;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class is used to look up the Client information
 */
public class ClientInfoProvider {
    private final ApplicationInformation mApplicationInformation;
    private final Localization mLocalization;
    private final Context mContext;
    private final DataStore mDataStore;


    public ClientInfoProvider(ApplicationInformation applicationInformation, Localization localization,
                              Context context, DataStore dataStore) {
        mApplicationInformation = applicationInformation;
        mLocalization = localization;
        mContext = context;
        mDataStore = dataStore;
    }

    public ClientInfo getClientInfo() {
        return ClientInfo.builder()
                .application(getApplicationInfo())
                .client(getAppgradeClient())
                .os(getDeviceInfo())
                .meta(getMetaInfo())
                .build();

    }

    private AppgradeClient getAppgradeClient() {
        return new AppgradeClient(
                getAppgradeClientSupportedCommands(),
                getAppgradeClientVersion());
    }

    private DeviceInfo getDeviceInfo() {
        return new DeviceInfo(
                getOsName(),
                getOsVersion(),
                getDeviceType());
    }

    private ApplicationInfo getApplicationInfo() {
        return new ApplicationInfo(
                getAppVersion(),
                getBuildNumber(),
                getAppName(),
                getAppInstallId(),
                getAppStartCount(),
                getVersionStartCount(),
                getIsDeeplinkStart(),
                getInterstitials());
    }

    private MetaInfo getMetaInfo() {
        return new MetaInfo(
                getAllInstalledAmazonApps(),
                getNetworkType(),
                getLocale(),
                getMarketplace(),
                getDeviceModel());
    }

    private List<String> getAllInstalledAmazonApps() {
        // Asks PackageManager for the installed packages visible to this app. The GET_META_DATA
        // flag only adds metadata to each entry and does not filter the list.
        List<PackageInfo> packList = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);

        List<String> amazonPackages = new ArrayList<>();

        for (PackageInfo i : packList) {
            // Lowercasing with Locale.US makes the substring test case-insensitive and independent
            // of the device locale. The unmodified package name is what gets stored.
            if (i.packageName.toLowerCase(Locale.US).contains("amazon")) {
                amazonPackages.add(i.packageName);
            }
        }
        return amazonPackages;
    }

    private String getNetworkType() {
        ConnectivityManager connMgr = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // "NONE" is kept when there is no active network or it is not connected; otherwise the
        // platform's type name, such as "WIFI" or "MOBILE", replaces it.
        String networkType = "NONE";

        if (networkInfo != null && networkInfo.isConnected()) {
            networkType = networkInfo.getTypeName();
        }
        return networkType;
    }

    private String getMarketplace() {
        // Read on every call, so a marketplace switch shows up in the next request.
        return mLocalization.getCurrentMarketplace().getDesignator();
    }

    private String getLocale() {
        return mLocalization.getCurrentApplicationLocale().toString();
    }

    private String getDeviceModel() {
        // Build.DEVICE is the device's industrial design name, not its marketing model name.
        return Build.DEVICE;
    }

    private String getOsName() {
        return "Android";
    }

    private String getOsVersion() {
        // This is the user-visible release string, such as "13", not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    private String getAppName() {
        return mContext.getString(R.string.appgrade_mshop_appname);
    }

    private String getAppVersion() {
        return mApplicationInformation.getVersionName();
    }

    private String getBuildNumber() {
        return mApplicationInformation.getBrazilRevisionNumber();
    }

    private String getAppInstallId() {
        // Whatever value was stored earlier under this key is sent unchanged.
        return mDataStore.getString("applicationInstallId");
    }


    private String getAppgradeClientVersion() {
        return mContext.getString(R.string.appgrade_client_version);
    }

    private List<String> getAppgradeClientSupportedCommands() {
        ArrayList<String> supportedCommands = new ArrayList<>();
        // Every CommandType constant is advertised by its enum name, in declaration order, so
        // adding a constant also adds it to the supported list.
        CommandType[] allCommands = CommandType.values();
        for (CommandType command : allCommands) {
            supportedCommands.add(command.name());
        }
        return supportedCommands;
    }

    private String getDeviceType() {
        // Uses a 600dp smallest-width threshold: a 600dp screen counts as a tablet and a 599dp
        // screen as a phone. Because this is the smallest width, rotating the device does not
        // change the answer.
        boolean isTablet = mContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return isTablet ? "tablet" : "phone";
    }

    private String getAppStartCount() {
        // The stored int is sent as decimal text, so 7 becomes "7".
        return String.valueOf(mDataStore.getInt("applicationStartCount"));
    }

    private String getVersionStartCount() {
        // Reads a separate key from the overall start count above and is likewise sent as text.
        return String.valueOf(mDataStore.getInt("app_start_count_of_current_version"));
    }

    private String getIsDeeplinkStart() {
        // Reads static state held by the startup listener, so the result depends on what that
        // listener has recorded by the time this runs.
        return AppgradeDeepLinkingStartupListener.isDeeplinkStart().toString();
    }

    private List<String> getInterstitials() {
        // The list is empty unless the SSO splash screen reports that it triggered, which is the
        // only entry this method can add, by enum name.
        List<String> returnList = new ArrayList<>();
        if (SSOSplashScreenFragment.didSSOTrigger()) {
            returnList.add(Interstitials.SINGLE_SIGN_ON.name());
        }
        return returnList;
    }
}
