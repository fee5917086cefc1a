/*
 * Opens the product details page for a detail link and always reports the request as handled. The
 * URI is first normalised against the marketplace's detail URL template. It then gets the preload
 * associate tag parameter before being passed to DetailsPageLauncher along with the web view's
 * navigation origin.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.associatetag.AssociateTagUtils;
import com.amazon.mShop.util.DetailsPageLauncher;
import com.amazon.mShop.util.HtmlUrlUtil;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

/**
 * Handler to open Details page.
 */
public class DetailHandler implements NavigationRequestHandler {
    /**
     * Handles details navigation events.
     * @param navigationRequest The request
     * @return true if handled
     */
    @Override
    public boolean handle(final NavigationRequest navigationRequest) {
        final Context context = navigationRequest.getContext();
        DetailsPageLauncher.launch(context, canonicalizeUri(navigationRequest.getUri()),
                null, -1, NavigationOriginUtil.getNavigationOrigin(navigationRequest.getWebView(), getClass()));
        return true;
    }

    private static String canonicalizeUri(final Uri uri) {
        final String detailUrlTemplate = ResourcesUtils.getMarketplaceSpecificString(HtmlUrlUtil.getDetailMpResUrlId());
        // When the request path already equals the template's path, the URI is kept as is.
        // Otherwise it is canonicalized against the template with the request's ASIN appended,
        // keeping the request's ref marker.
        Uri canonicalizedUri = !Uri.parse(detailUrlTemplate).getPath().equals(uri.getPath()) ? MASHUtil.canonicalizeUri(uri, Uri.parse(detailUrlTemplate + MASHUtil.getAsin(uri)), MASHUtil.getRefmarker(uri)) : uri;
        canonicalizedUri = AssociateTagUtils.appendPreloadAssociateTagParameterToUri(canonicalizedUri);
        return canonicalizedUri.toString();
    }
}
