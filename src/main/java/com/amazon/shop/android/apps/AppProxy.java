package com.amazon.shop.android.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * Stands for one of the maker's apps (a store or a reader) that this app hands the customer to:
 * whether it is installed and current, the intents that open it (its home, or an item), and the
 * parental-controls permission that guards it.
 */
public abstract class AppProxy {
    /** The ref-marker prefix of this device (e.g. "kt6_"), set by the app when it starts. */
    public static final RefPrefix refPrefix = new RefPrefix();

    /** The extras a launched app reads: where the customer came from, and the item to show. */
    public static final String EXTRA_REF = "ref";
    public static final String EXTRA_ASIN = "asin";

    /** A value that the app sets once it knows its device. */
    public static final class RefPrefix {
        private volatile String mValue;

        public String getValue() {
            return mValue;
        }

        public void setValue(final String value) {
            mValue = value;
        }
    }

    /** The package of the app, or null when it is not an app. */
    protected abstract String getPackageName(Context context);

    protected boolean isAppInstalled(final Context context) {
        final String packageName = getPackageName(context);
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the installed app is too old to take the intents built here: no minimum version is known. */
    protected boolean requiresAppUpdate(final Context context) {
        return false;
    }

    /** Whether the app can be launched now: installed and current. */
    public boolean isAbleToLaunch(final Context context) {
        return isAppInstalled(context) && !requiresAppUpdate(context);
    }

    /** The intent that opens the app's home; the ref marker tells it where the customer came from. */
    public Intent getLaunchIntent(final Context context, final String navigationRefMarker) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(getPackageName(context));
        intent.putExtra(EXTRA_REF, navigationRefMarker);
        return intent;
    }

    /** The intent that opens the item (its ASIN) in the app. */
    public Intent getLaunchIntent(final Context context, final String navigationRefMarker, final String id) {
        final Intent intent = getLaunchIntent(context, navigationRefMarker);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra(EXTRA_ASIN, id);
        }
        return intent;
    }

    /** The ref marker the app's launches are counted under. */
    protected abstract String getRefMarker();

    public abstract ParentalControlsAdapter.PermissionType getParentalControlsPermissionName();

    public abstract ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName();
}
