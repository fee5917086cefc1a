/*
 * Sends a navigation to the store cart when it qualifies and starts it through the navigation
 * service. The request overload pulls out a URL and a context and returns false if either is
 * missing; otherwise it defers to the URL overload. That overload declines when the context
 * already reports STORE_CART content or the URL fails the store's cart match. Otherwise it builds
 * a StoreModesActivity intent and a fragment generator, starts the navigation and returns true.
 */
package com.amazon.mShop.storecart;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.publicurl.PublicURLActivity;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.StoreModesActivity;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreNavigationUtils;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class StoreCartHandler {
    /**
     * Static-only holder; the private constructor blocks instances.
     */
    private StoreCartHandler() {}

    public static boolean handle (@Nullable final NavigationRequest request, @Nonnull final StoreConfig config) {

        if (request == null || request.getContext() == null) {
            return false;
        }
        final String url = StoreNavigationUtils.urlFromNavigationRequest(request);
        if (url == null) {
            return false;
        }
        return handle(url, request.getContext(), config);
    }

    public static boolean handle(@Nonnull final String navUrl,
                                @Nonnull final Context context,
                                @Nonnull final StoreConfig config) {
        // This check runs before the URL match, so a cart link followed from inside the store cart
        // yields false instead of stacking a second cart.
        if (context instanceof ContentTypeProvider) {
            final ContentTypeProvider contentTypeProvider = (ContentTypeProvider) context;
            if (contentTypeProvider.getContentType().equals("STORE_CART")) {
                // The current context is already the store cart
                return false;
            }
        }

        if (!StoreConfigUtils.urlMatchStoreCart(navUrl, config)) {
            return false;
        }

        final Intent intent = ActivityUtils.getStartWebActivityIntent(
                context, StoreModesActivity.class, navUrl, -1);

        // The fragment is flagged as launched from a public URL only when the caller's context is
        // a PublicURLActivity.
        final StoreCartFragmentGenerator fragmentGenerator = new StoreCartFragmentGenerator(NavigationParameters.get(navUrl), context instanceof PublicURLActivity);
        ShopKitProvider.getService(NavigationService.class).navigate(context,intent,fragmentGenerator,
                NavigationOriginUtil.getNavigationOrigin(null, StoreCartHandler.class),
                new int[]{R.id.MSHOP_WEB_ACTIVITY_MIGRATION,
                R.id.MSHOP_WEBCART_ACTIVITY_MIGRATION});

        return true;
    }
}
