/*
 * Handles prewarm broadcasts whose data URI names a deep link, and loads the matching page into
 * WebViewCache ahead of time. onReceive resolves the URI through DeepLinkDestinations.fromUri and
 * derives locale, time-to-live, ref marker and extra parameters from it. It then hands off to a
 * detail or cart helper, which builds the launch URL and stores it in the cache. Every outcome
 * records a Dcm count event: bad request for unmatched URIs, method-not-allowed for destinations
 * that are blocked or not prewarmed, and an untagged prewarm event on success.
 */
package com.amazon.windowshop.prewarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.accessibility.AccessibilityManager;

import com.amazon.mShop.android.web.WebUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.android.weblab.redstone.RedstoneExperiment;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.metrics.Dcm;
import com.amazon.windowshop.publicurl.PublicURLProcessor;

import java.util.Locale;

public class DeepLinkPrewarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        DeepLinkDestinations.DeepLinkDestination destination = DeepLinkDestinations.fromUri(uri);
        if (destination == null) {
            // Unmatched URIs are only counted, tagged as a bad request against an unknown
            // destination, and nothing is cached.
            String source = Dcm.getSourceName(Dcm.Destination.UNKNOWN, Dcm.Action.PREWARM, Dcm.Tag.BAD_REQUEST);
            Dcm.createUriCountEvent(source, "" + uri).record();
            return;
        }

        Locale locale = PublicURLProcessor.getLocale(uri);
        // Falls back to the app's current locale when the URI does not specify one.
        if (locale == null) {
            locale = LocaleManager.getInstance().getCurrent();
        }

        int ttl = PublicURLProcessor.getTimeToLive(uri);
        // Zero is treated as not supplied, so the cache entry gets a default of 60 in whatever
        // unit WebViewCache uses.
        if (ttl == 0) {
            ttl = 60;
        }

        String refmarker = PublicURLProcessor.getRefmarker(uri);
        String otherParams = PublicURLProcessor.getOtherParams(uri);

        switch (destination) {
            case DETAIL:
                // For "/products/abc" the path segments are ["products", "abc"], so index 1 yields
                // "abc" as the item id.
                String asin = uri.getPathSegments().get(1);
                prewarmDetail(context, asin, locale, ttl, refmarker, otherParams);
                break;
            case CART:
                AccessibilityManager manager =
                        (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                // Instant cart must be enabled and touch exploration must be off
                boolean canPrewarmCart =
                        FeatureController.Experiment.Disable_Instant_Cart.getPath() != FeatureController.Path.T1
                                && (manager == null || !manager.isTouchExplorationEnabled());
                // When blocked, the attempt is counted as method-not-allowed and the method
                // returns before the success event below.
                if (!canPrewarmCart)
                {
                    Dcm.createUriCountEvent(
                            Dcm.getSourceName(destination, Dcm.Action.PREWARM, Dcm.Tag.METHOD_NOT_ALLOWED),
                            uri.toString()).record();
                    return;
                }
                prewarmCart(context, locale, ttl, refmarker, otherParams);
                break;
            // HOME, SEARCH, BROWSE, ORDER, ORDERS and WISHLISTS are recognised but not prewarmed;
            // they are counted as method-not-allowed and return early.
            default:
                Dcm.createUriCountEvent(
                        Dcm.getSourceName(destination, Dcm.Action.PREWARM, Dcm.Tag.METHOD_NOT_ALLOWED),
                        uri.toString()).record();
                return;
        }

        // Reached only after a prewarm helper ran, since every other branch returns first.
        Dcm.createUriCountEvent(Dcm.getSourceName(destination, Dcm.Action.PREWARM), uri.toString()).record();
    }

    private void prewarmDetail(Context context, String asin, Locale locale, int ttl,
                               String refmarker, String otherParams) {
        Intent intent = DetailsActivity.buildDetailsIntent(context, asin, refmarker);
        // The details intent is turned into its launch URL for the chosen locale, and the extra
        // query parameters from the deep link are then appended to it.
        Uri.Builder builder = Uri.parse(
                DetailsActivity.getLaunchUrl(context, intent, locale)).buildUpon();
        WebUtils.addQueryParamsToUrl(builder, otherParams);

        // Under treatment "T1" of this experiment the cache put gets an extra false argument;
        // every other assignment uses the three-argument overload.
        if(RedstoneExperiment.DISABLE_KSO_PREWARM_IMPRESSION_METRICS.getWeblab().
                getTreatmentAssignment().equals("T1")){
            WebViewCache.getInstance().put(context, builder.toString(), ttl, false);
        }else{
            WebViewCache.getInstance().put(context, builder.toString(), ttl);
        }
    }

    private void prewarmCart(Context context, Locale locale, int ttl,
                             String refmarker, String otherParams) {
        // Unlike the detail path, the ref marker and extra parameters go straight into the cart
        // launch URL builder.
        String url = CartActivity.getLaunchUrl(context, locale, refmarker, otherParams);
        WebViewCache.getInstance().put(context, url, ttl);
    }
}
