package com.amazon.shop.android.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The music store app, opening a store page by its url.
 */
public class AmazonMp3UrlProxy extends AmazonMp3Proxy {
    @Override
    public Intent getLaunchIntent(final Context context, final String navigationRefMarker, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(getPackageName(context));
        intent.putExtra(EXTRA_REF, navigationRefMarker);
        return intent;
    }
}
