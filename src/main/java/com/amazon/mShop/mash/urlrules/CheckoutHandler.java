/*
 * Opens the web purchase flow for a checkout link after a parental controls check, unless the
 * current screen already shows web purchase content. handle builds an activity intent and a
 * fragment generator up front, both flagged with whether the web view is on a cart page, and hands
 * them to a PurchaseCallback. The callback chooses between a modal, a plain activity start and the
 * navigation service, based on the CHECKOUT_MODAL treatment and migration flags. The request
 * counts as handled as soon as the check starts, whatever the callback later decides.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.mash.api.MShopMASHService;
import com.amazon.mShop.opl.web.WebPurchaseActivity;
import com.amazon.mShop.opl.web.WebPurchaseFragmentGenerator;
import com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService;
import com.amazon.mShop.parentalControlsServiceApi.PurchaseCallback;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.storemodes.service.StoreModesService;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mShop.web.MShopModalWebFragment;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

/**
 * CheckoutHandler handles navigation to URLs that have a direct path to the Webview Checkout confirmation page.
 */
public class CheckoutHandler implements NavigationRequestHandler {

    /**
     * Parental controls checks if purchase is allowed.
     */
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        final Context context = navigationRequest.getContext();
        // Only contexts that expose a content type can be recognised as the purchase page already;
        // any other context goes on to the check.
        if (context instanceof ContentTypeProvider) {
            // Already on the web purchase page; leave the request unhandled.
            if ("WebPurchase".equals(((ContentTypeProvider)context).getContentType())) {
                return false;
            }
        }
        Class<WebPurchaseActivity> activity = WebPurchaseActivity.class;
        String url = navigationRequest.getUri().toString();
        // The intent is built before the callback because both allowed branches reuse it. It is
        // started, or passed to the navigation service, only from inside the callback.
        final Intent intent = ActivityUtils.getStartWebActivityIntent(context, activity, url, false, -1);

        // The cart flag goes into both the intent extra and the fragment generator, so either
        // launch path sees it.
        boolean isCartPage = isCartPage(context, navigationRequest.getWebView());
        intent.putExtra("isCartPurchase", isCartPage);

        NavigationOrigin navOrigin = NavigationOriginUtil.getNavigationOrigin(navigationRequest.getWebView(), this.getClass());
        final WebPurchaseFragmentGenerator webPurchaseFragmentGenerator = new WebPurchaseFragmentGenerator(NavigationParameters.get(url), isCartPage, false);

        // Both allowed outcomes run the same launch logic. With treatment T1, a modal opens when
        // both the modal fragment and web purchase migrations are on; otherwise the activity
        // starts directly. Any other treatment lets the navigation service choose between intent
        // and fragment using the two migration ids.
        PurchaseCallback purchaseCallback = new PurchaseCallback() {
            @Override
            public void onPurchaseBlockedAndAllowed() {
                if ("T1".equals(Weblabs.getWeblab(R.id.CHECKOUT_MODAL).getTreatment())) {
                    if (MShopModalWebFragment.isMigrationEnabled() &&
                            ActivityUtils.isMigrationEnabled(R.id.WEB_PURCHASE_ACTIVITY_MIGRATION)) {
                        ShopKitProvider.getService(MShopMASHService.class).getMASHNavigationDelegate().openModal(webPurchaseFragmentGenerator, null);
                    }
                    else {
                        context.startActivity(intent);
                    }
                }
                else {
                    ShopKitProvider.getService(NavigationService.class).navigate(
                            context,
                            intent,
                            webPurchaseFragmentGenerator,
                            navOrigin,
                            new int[]{R.id.MSHOP_WEB_ACTIVITY_MIGRATION, R.id.WEB_PURCHASE_ACTIVITY_MIGRATION});
                }
            }

            @Override
            public void onPurchaseNotBlocked() {
                if ("T1".equals(Weblabs.getWeblab(R.id.CHECKOUT_MODAL).getTreatment())) {
                    if (MShopModalWebFragment.isMigrationEnabled() &&
                            ActivityUtils.isMigrationEnabled(R.id.WEB_PURCHASE_ACTIVITY_MIGRATION)) {
                        ShopKitProvider.getService(MShopMASHService.class).getMASHNavigationDelegate().openModal(webPurchaseFragmentGenerator, null);
                    }
                    else {
                        context.startActivity(intent);
                    }
                }
                else {
                    ShopKitProvider.getService(NavigationService.class).navigate(
                            context,
                            intent,
                            webPurchaseFragmentGenerator,
                            navOrigin,
                            new int[]{R.id.MSHOP_WEB_ACTIVITY_MIGRATION, R.id.WEB_PURCHASE_ACTIVITY_MIGRATION});
                }
            }

            // A blocked and not allowed purchase launches nothing, yet handle has already returned
            // true, so the checkout link is consumed.
            @Override
            public void onPurchaseBlockedAndNotAllowed() {

            }
        };
        ParentalControlsService parentalControlsService = ShopKitProvider.getService(ParentalControlsService.class);
        parentalControlsService.checkForPurchase(purchaseCallback);
        // True is returned without waiting for the callback's outcome.
        return true;
    }

    /**
     * Checks the URL the web view currently shows, not the requested checkout URL. An empty URL
     * gives false, a Cart page type gives true, and any other URL defers to the store modes
     * service's store cart test.
     */
    private boolean isCartPage(Context context, WebView webView) {
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if ("Cart".equals(PageTypeHelper.getPageType(url))) {
                return true;
            } else {
                return ShopKitProvider.getService(StoreModesService.class).isStoreCart(context, url);
            }
        }
        return false;
    }
}
