package com.amazon.mShop.details;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.parentalControlsServiceApi.AppType;
import com.amazon.platform.service.ShopKitProvider;

public class AudibleKindleProxy extends FriendAppProxy {
    private static final AudibleKindleProxy sInstance = new AudibleKindleProxy();
    private static final AppType APP_TYPE = AppType.AUDIBLE;
    FireDeviceContextService mFireDeviceContextService;

    protected AppType getAppType() {
        return APP_TYPE;
    }

    public static AudibleKindleProxy getInstance() {
        return sInstance;
    }

    protected String getPackageName() {
        return APP_TYPE.getPackageName();
    }

    protected Intent getIntentForInstall(Context context) {
        return null;
    }

    public Intent getIntentForStart(Context context, String title, String skuOrAsin) {
        if (skuOrAsin.startsWith("sku/")) {
            skuOrAsin = skuOrAsin.substring(4);
        }
        return getAudibleIntentFromUri(context, Uri.parse(String.format("audible://store/detail?sku=%s", new Object[]{skuOrAsin})));
    }

    protected Intent getIntentForStart(Context context, String accountId) {
        return null;
    }

    private Intent getAudibleIntentFromUri(Context context, Uri uri) {
        Intent intent;
        if (ShopKitProvider.getService(DeviceInformation.class).isFireDevice() && hasNewAudibleVersion(context)) {
            // Rebuilds the URI from parts, carrying over only the sku query parameter from the
            // incoming URI.
            Uri new_uri = new Uri.Builder().scheme("audible").authority("store").path("detail").appendQueryParameter("sku", uri.getQueryParameter("sku")).build();
            intent = new Intent("com.audible.application.kindle.SHOW_STORE", new_uri);
            // setPackage restricts resolution to the Kindle Audible package, and
            // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
            intent.addCategory("android.intent.category.DEFAULT").addCategory("android.intent.category.BROWSABLE").setPackage("com.audible.application.kindle").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.DEFAULT").addCategory("android.intent.category.BROWSABLE").setComponent(new ComponentName(getPackageName(), "com.audible.application.store.AudibleStore"));
        }
        addRefTag(context, intent);
        return intent;
    }

    private static boolean hasNewAudibleVersion(Context context) {
        boolean hasNewVersion = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // the catch turns into false, so only an installed version at or above this code
            // selects the SHOW_STORE path.
            if (context.getPackageManager().getPackageInfo("com.audible.application.kindle", PackageManager.GET_META_DATA).versionCode >= 2051400000) {
                hasNewVersion = true;
            }
            return hasNewVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected String getRefTag() {
        return "audible";
    }

    protected boolean needFriendAppUpdate(Context context) {
        return false;
    }
}
