package com.amazon.mShop.android.web;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Helpers of the tablet app's web views.
 */
public final class WebUtils {

    private WebUtils() {
    }

    /**
     * Clears what the app's web views keep of the pages they showed (e.g. after the customer
     * changed), on the main thread.
     */
    public static void clearAllWebViewCaches() {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WindowshopWebView.clearCaches(context);
            }
        });
    }

    /**
     * Adds the parameters of a query string ("a=1&b=2") to the url; an empty one adds none.
     */
    public static void addQueryParamsToUrl(final Uri.Builder builder, final String queryParams) {
        if (TextUtils.isEmpty(queryParams)) {
            return;
        }
        final Uri params = Uri.parse("?" + queryParams);
        for (final String name : params.getQueryParameterNames()) {
            for (final String value : params.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
    }
}
