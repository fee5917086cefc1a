package com.amazon.shop.android.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The reader app on devices that get it from the app market: when it is not installed, the
 * market's page of the app opens instead.
 */
public class MarketKindleEbookProxy extends KindleEbookProxy {
    @Override
    public Intent getLaunchIntent(final Context context, final String navigationRefMarker) {
        if (!isAppInstalled(context)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName(context)));
        }
        return super.getLaunchIntent(context, navigationRefMarker);
    }

    @Override
    public Intent getLaunchIntent(final Context context, final String navigationRefMarker, final String asin) {
        if (!isAppInstalled(context)) {
            return getLaunchIntent(context, navigationRefMarker);
        }
        return super.getLaunchIntent(context, navigationRefMarker, asin);
    }
}
