package com.amazon.mShop.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists the apps that a share can go to, the apps of the locale's social app config first (by
 * their priority), and puts the chosen app's ref tag into the share and logs it.
 */
public final class SharableAppInfoManager {

    private static final String CN_MSHOP_PACKAGE = "cn.amazon.mShop.android";
    private static final String EXTRA_URL = "url";
    private static final Pattern REF_MARKER = Pattern.compile("(ref_?=)[^/?&#\\s]*");

    private static int sNumberOfInterestedApps;

    private SharableAppInfoManager() {
    }

    /**
     * The apps that take a shared text, sorted by the priority of their social app config (apps
     * without one get the default priority), with WeChat's timeline beside WeChat where the config
     * has it.
     */
    public static List<SharableAppInfo> collectAppInfo(Context context) {
        final AbstractSocialAppConfig localeConfig = SocialAppConfig.getLocaleConfigInstance();
        final Map<String, AbstractSocialAppConfig> configs = localeConfig.getConfig();
        final PackageManager packageManager = context.getPackageManager();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        final List<SharableAppInfo> appInfoList = new ArrayList<SharableAppInfo>();
        int interested = 0;
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
            final String packageName = resolveInfo.activityInfo.packageName;
            AbstractSocialAppConfig config = configs.get(packageName);
            if (config == null && packageName.contains(localeConfig.getEmailPackageId())) {
                config = configs.get(localeConfig.getEmailPackageId());
            }
            if (config != null) {
                interested++;
            }
            appInfoList.add(new SharableAppInfo(String.valueOf(resolveInfo.loadLabel(packageManager)),
                    resolveInfo.loadIcon(packageManager), packageName,
                    config != null ? config.getRefTag() : localeConfig.getDefaultRefTag(),
                    config != null ? config.getPriority() : localeConfig.getDefaultPriority(), resolveInfo));
            if (packageName.equals(localeConfig.getWechatPackageName())) {
                final SharableAppInfo timelineInfo = localeConfig.buildWechatTimelineInfo(context, resolveInfo);
                if (timelineInfo != null) {
                    interested++;
                    appInfoList.add(timelineInfo);
                }
            }
        }
        Collections.sort(appInfoList, new Comparator<SharableAppInfo>() {
            @Override
            public int compare(SharableAppInfo first, SharableAppInfo second) {
                return first.getPriority() - second.getPriority();
            }
        });
        sNumberOfInterestedApps = interested;
        return appInfoList;
    }

    /**
     * How many apps of the last collected list have a social app config, i.e. how many lead the list.
     */
    public static int getNumberOfInterestedApps() {
        return sNumberOfInterestedApps;
    }

    /**
     * Puts the app's ref tag in place of the ref marker of the shared text and link.
     */
    public static void replaceRefMarker(Intent intent, SharableAppInfo info) {
        if (info == null || info.getRefTag() == null) {
            return;
        }
        final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, replaceRefMarker(text, info.getRefTag()));
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        if (url != null) {
            intent.putExtra(EXTRA_URL, replaceRefMarker(url, info.getRefTag()));
        }
    }

    private static String replaceRefMarker(String content, String refTag) {
        return REF_MARKER.matcher(content).replaceAll("$1" + Matcher.quoteReplacement(refTag));
    }

    /**
     * Logs the ref tag of the app that the share went to.
     */
    public static void logClickRefMarker(SharableAppInfo info) {
        if (info != null && info.getRefTag() != null) {
            RefMarkerObserver.logRefMarker(info.getRefTag());
        }
    }

    public static boolean isCNMarketplace() {
        final Marketplace marketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        return marketplace != null && "cn".equalsIgnoreCase(marketplace.getDesignator());
    }

    /**
     * Whether this is the China edition of the app (the one that holds the WeChat SDK).
     */
    public static boolean isCnMshopPackage(Context context) {
        return CN_MSHOP_PACKAGE.equals(context.getPackageName());
    }
}
