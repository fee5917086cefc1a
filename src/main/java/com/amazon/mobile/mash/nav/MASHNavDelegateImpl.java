/*
 * Dispatches the app-action query parameter of a page link to one protected hook per action. The
 * string navigate, the NavigationRequest handle and the Uri handle all end in the Uri handle. That
 * method normalizes the action before the switch. Every hook returns unsupportedAction by default,
 * so a subclass overrides only the actions it supports, and the result is false unless a hook or
 * unsupportedAction is overridden.
 */
package com.amazon.mobile.mash.nav;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.mshop.MASHNavDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;

import java.util.Locale;

/**
 * Opens the native screen that a page's app-action link names ("...?app-action=view-order"): the
 * action, in any letter case and with or without dashes, selects the handle method that the app
 * overrides; an action that the app does not support goes to {@link #unsupportedAction}.
 */
public abstract class MASHNavDelegateImpl implements MASHNavDelegate, NavigationRequestHandler {
    /**
     * The parameter name is looked up as written. Only the value's case and separators are
     * normalized.
     */
    static final String APP_ACTION = "app-action";

    /**
     * @return true if the URL was an app action that the app handled
     */
    public boolean navigate(String url, Context context) {
        // A null URL gives false without parsing. Uri.parse does not reject malformed strings;
        // such input simply finds no action.
        return url != null && handle(Uri.parse(url), context);
    }

    @Override
    public boolean handle(NavigationRequest request) {
        // Lets the delegate serve as a handler in a navigation rule engine. The request's URI and
        // context go through the same switch.
        return handle(request.getUri(), request.getContext());
    }

    @Override
    public boolean handle(Uri uri, Context context) {
        // getQueryParameter throws on an opaque URI such as mailto:x, so such links count as
        // having no action. With a repeated parameter, the first value is used.
        final String action = uri.isHierarchical() ? uri.getQueryParameter(APP_ACTION) : null;
        // A missing parameter means the link is not an app action. An empty value is not null, so
        // it reaches the default branch.
        if (action == null) {
            return false;
        }
        // Locale.US keeps lower-casing independent of the device language. For example,
        // "View-Order", "view_order" and "VIEWORDER" all become "vieworder".
        switch (action.toLowerCase(Locale.US).replace("-", "").replace("_", "")) {
            case "addtocart":
                return handleAddToCart(uri, context);
            case "addtowishlist":
                return handleAddToWishlist(uri, context);
            case "browse":
                return handleBrowse(uri, context);
            case "browserview":
                return handleBrowserView(uri, context);
            case "buynow":
                return handleBuyNow(uri, context);
            case "cancelorder":
                return handleCancelOrder(uri, context);
            case "checkout":
                return handleCheckout(uri, context);
            // Two spellings share one hook here. The cart, wishlist and detail cases below
            // likewise take several aliases.
            case "login":
            case "signin":
                return handleLogin(uri, context);
            case "external":
                return handleExternal(uri, context);
            case "search":
                return handleSearch(uri, context);
            case "share":
                return handleShare(uri, context);
            case "trackorder":
                return handleTrackOrder(uri, context);
            case "vieworder":
                return handleViewOrder(uri, context);
            case "video":
                return handleVideo(uri, context);
            case "viewcart":
            case "cart":
                return handleViewCart(uri, context);
            case "viewwishlist":
            case "wishlist":
                return handleViewWishlist(uri, context);
            case "youraccount":
                return handleYourAccount(uri, context);
            case "friendapp":
                return handleFriendApp(uri, context);
            case "digitalstore":
                return handleDigitalStore(uri, context);
            case "home":
                return handleHome(uri, context);
            case "imagegallery":
                return handleImageGallery(uri, context);
            case "morebuyingchoices":
                return handleMoreBuyingChoices(uri, context);
            case "oneclicksettings":
                return handleOneClickSettings(uri, context);
            case "orderhistory":
                return handleOrderHistory(uri, context);
            case "recommendations":
                return handleRecommendations(uri, context);
            case "deals":
                return handleDeals(uri, context);
            case "detailpage":
            case "detail":
            case "itemdetail":
                return handleDetailPage(uri, context);
            case "webview":
                return handleWebView(uri, context);
            case "goback":
                return handleGoBack(uri, context);
            case "pushnotificationsettings":
                return handlePushNotificationSettings(uri, context);
            case "addoninterstitial":
                return handleAddOnInterstitial(uri, context);
            case "modal":
                return handleModal(uri, context);
            // Any value without a case, including an empty one, goes straight to
            // unsupportedAction.
            default:
                return unsupportedAction(uri, context);
        }
    }

    /**
     * Called for an action that the app does not support.
     *
     * @return whether the link counts as handled
     */
    protected boolean unsupportedAction(Uri uri, Context context) {
        // This default reports the link as not handled for every action whose hook is not
        // overridden.
        return false;
    }

    /**
     * Each default hook delegates to unsupportedAction rather than returning false. Overriding
     * that one method therefore changes the result for every action that has no override.
     */
    protected boolean handleAddToCart(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleAddToWishlist(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleBrowse(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleBrowserView(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleBuyNow(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleCancelOrder(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleCheckout(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    /**
     * Reached for both "login" and "signin", in any case and with any dashes or underscores.
     */
    protected boolean handleLogin(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleExternal(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleSearch(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleShare(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleTrackOrder(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    /**
     * Reached for "view-order", "view_order", "ViewOrder" and any other spelling that normalizes
     * to "vieworder".
     */
    protected boolean handleViewOrder(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleVideo(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    /**
     * Reached for both "viewcart" and "cart".
     */
    protected boolean handleViewCart(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    /**
     * Reached for both "viewwishlist" and "wishlist".
     */
    protected boolean handleViewWishlist(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleYourAccount(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleFriendApp(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleDigitalStore(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleHome(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleImageGallery(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleMoreBuyingChoices(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleOneClickSettings(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleOrderHistory(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleRecommendations(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleDeals(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    /**
     * Reached for "detailpage", "detail" and "itemdetail".
     */
    protected boolean handleDetailPage(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleWebView(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleGoBack(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    /**
     * Because separators are stripped, "push-notification-settings" and
     * "push_notification_settings" reach this hook as well.
     */
    protected boolean handlePushNotificationSettings(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    protected boolean handleAddOnInterstitial(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

    /**
     * Reached for "modal". Like every hook here, it falls back to unsupportedAction unless a
     * subclass overrides it.
     */
    protected boolean handleModal(Uri uri, Context context) {
        return unsupportedAction(uri, context);
    }

}
