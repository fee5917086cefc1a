/*
 * Presents Prime as an app in the store picker but opens it as a web page: it names no package,
 * always reports itself installed and up to date, and launches AppWebActivity on a configured
 * Prime URL under browser parental controls.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.shop.android.apps.AppProxy;
import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.web.AppWebActivity;

class PrimeProxy extends AppProxy {

    @Override
    protected String getPackageName(Context context) {
        return null;
    }

    @Override
    protected boolean isAppInstalled(Context context) {
        // Always true, so the launch path is never blocked by a missing package.
        return true;
    }

    @Override
    public Intent getLaunchIntent(Context context, String navigationRefMarker) {
        // The request time is captured when the intent is generated.
        return AppWebActivity.getAppWebActivityIntent(context, ConfigUtils.getStringForSpecificLocale(
                context, R.string.config_storepicker_prime_uri,
                CORPFMUtils.getDefaultLocaleForCurrentPfm(context)), "Prime",
                SystemClock.elapsedRealtime());
    }

    @Override
    public Intent getLaunchIntent(Context context, String navigationRefMarker, String filepath) {
        // The file path is ignored; both overloads open the same page.
        return this.getLaunchIntent(context, navigationRefMarker);
    }

    @Override
    protected boolean requiresAppUpdate(Context context) {
        return false; // Not an App.
    }

    @Override
    protected String getRefMarker() {
        return null;
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        // Prime opens in a web view, so access is gated by the browser permission.
        return ParentalControlsAdapter.PermissionType.BROWSER;
    }
    
    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return null;
    }
}
