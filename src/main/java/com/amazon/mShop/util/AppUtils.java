package com.amazon.mShop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.AmazonActivity;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Facts about the running app and device, and restarting or leaving the app.
 */
public final class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    private AppUtils() {
    }

    /**
     * Holds the services that these helpers use.
     */
    public enum ShopKitServiceHolder {
        INSTANCE;

        @Inject
        Localization mLocalization;
    }

    private static Context appContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

    public static boolean isBetaVersion() {
        return ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion();
    }

    /**
     * The beta app is the beta build of the app.
     */
    public static boolean isBetaApp() {
        return isBetaVersion();
    }

    /**
     * Every build that is not the beta build is the lite version, as ApplicationInformationImpl
     * has it.
     */
    public static boolean isLiteVersion() {
        return !isBetaVersion();
    }

    public static boolean isKindleFire() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getDeviceId(Context context) {
        return ShopKitProvider.getService(DeviceInformation.class).getDeviceId();
    }

    public static boolean isJavascriptUrl(String url) {
        return url != null && url.trim().toLowerCase(Locale.ROOT).startsWith("javascript:");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when one of the app's processes runs in the foreground.
     */
    public static boolean isApplicationForeground() {
        Context context = appContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the app again from its launcher screen, clearing the screens above it.
     */
    public static void restartApp() {
        Context context = appContext();
        restartApp(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Starts the app again with the given intent, clearing the screens above it.
     */
    public static void restartApp(Intent intent) {
        if (intent == null) {
            return;
        }
        if (StartupSequenceProvider.getSequenceExecutor() != null) {
            StartupSequenceProvider.getSequenceExecutor().setAppRestarting();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext().startActivity(intent);
    }

    /**
     * Closes the app's screens and ends its process.
     */
    public static void exitApp() {
        Activity top = StartupSequenceProvider.getSequenceExecutor() == null
                ? null : StartupSequenceProvider.getSequenceExecutor().getCurrentTopActivity();
        if (top != null) {
            top.finishAffinity();
        }
        DebugUtil.Log.i(TAG, "Exiting the app");
        Process.killProcess(Process.myPid());
    }

    public static void showSwitchMarketplaceDialog(AmazonActivity activity, String marketplaceId, Locale locale,
                                                   String message, Intent startActivityIntent) {
        showSwitchMarketplaceDialog(activity, marketplaceId, locale, message, startActivityIntent, false);
    }

    /**
     * Asks the user whether to switch to the marketplace; on yes the app switches to it (and the
     * locale) and then starts the intent.
     *
     * @param includeInactive whether the marketplace may be one that is not active in the app
     *            (international shopping)
     */
    public static void showSwitchMarketplaceDialog(final AmazonActivity activity, final String marketplaceId,
                                                   final Locale locale, String message, final Intent startActivityIntent,
                                                   final boolean includeInactive) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Localization localization = ShopKitProvider.getService(Localization.class);
                        try {
                            Marketplace marketplace = localization.getMarketplaceForObfuscatedId(marketplaceId, includeInactive);
                            localization.switchMarketplace(new SwitchMarketplaceRequest.Builder()
                                    .marketplace(marketplace).locale(locale)
                                    .startActivityIntent(startActivityIntent).build());
                        } catch (MarketplaceNotFoundException e) {
                            DebugUtil.Log.e(TAG, "No marketplace " + marketplaceId, e);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        activity.setDialog(dialog);
    }
}
