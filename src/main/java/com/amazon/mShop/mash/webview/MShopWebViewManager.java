/*
 * Prepares WebViews for the shop's web pages. initializeGlobalWebSettings applies shared
 * WebSettings to one WebView. initializeWebViewCookies writes device-info, app-id and app-context
 * cookies into the process-wide CookieManager for the shop's cookie domain, then lets the payment
 * delegate add its own cookie. The app id and logical DPI strings are built once and kept in
 * static fields for the rest of the process. As a user and marketplace listener, each user update,
 * sign-in, sign-out and finished marketplace switch calls the static reset of the app context
 * cookie and capability manager classes.
 */
package com.amazon.mShop.mash.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.mash.context.MShopAppContextCookie;
import com.amazon.mShop.mash.context.MShopWebAppContext;
import com.amazon.mShop.mash.context.MShopWebCapabilityManager;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.payment.alipay.AlipayDelegate;
import com.amazon.mShop.util.UIUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.listener.MarketplaceChangeListener;

import java.util.Locale;

public class MShopWebViewManager implements UserListener, MarketplaceChangeListener {
    private static final String AMAZON_APP_ID_COOKIE = "amzn-app-id";
    private static String sAmazonAppIdCookie;
    private static String sDeviceLogicalDpi;

    public static void initializeGlobalWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(ShopKitProvider.getService(ApplicationInformation.class).getUserAgent());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setNeedInitialFocus(false);
        // Because mixed content is never allowed, a secure page will not load plain-HTTP
        // subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public static void initializeWebViewCookies(Context context) {
        MShopWebAppContext webAppCtxt = new MShopWebAppContext(new MShopWebCapabilityManager(context), context);
        // For a logical DPI of 2.0 and a 1080 by 1920 display, the value is
        // "dpi:2.0|w:1080|h:1920".
        String deviceInfoCookieValue = "dpi:" + getDeviceLogicalDPI(context) + "|w:" + webAppCtxt.getDeviceDisplayWidth(context) + "|h:" + webAppCtxt.getDeviceDisplayHeight(context);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieDomain = CookieBridge.getCookieDomain(context);
        cookieManager.setCookie("www" + cookieDomain, "mobile-device-info=" + deviceInfoCookieValue + "; Domain=" + cookieDomain);
        cookieManager.setCookie("www" + cookieDomain, "amzn-app-id=" + getAmazonAppIdCookie() + "; Domain=" + cookieDomain);
        cookieManager.setCookie("www" + cookieDomain, "amzn-app-ctxt=" + new MShopAppContextCookie(webAppCtxt).getCookieValue(context) + "; Domain=" + cookieDomain);
        AlipayDelegate.Factory.getInstance().setCookie(context, cookieDomain);
    }

    private static String getAmazonAppIdCookie() {
        // Built on first use as name/version/revision and never rebuilt afterwards; reset does not
        // clear it.
        if (sAmazonAppIdCookie == null) {
            ApplicationInformation applicationInformation = ShopKitProvider.getService(ApplicationInformation.class);
            sAmazonAppIdCookie = applicationInformation.getApplicationName() + "/" + applicationInformation.getVersionName() + "/" + applicationInformation.getBrazilRevisionNumber();
        }
        return sAmazonAppIdCookie;
    }

    private static String getDeviceLogicalDPI(Context context) {
        // Also cached for the process, so a later change in the device's logical DPI is not seen
        // here.
        if (sDeviceLogicalDpi == null) {
            sDeviceLogicalDpi = Float.toString(UIUtils.getDeviceLogicalDPI(context));
        }
        return sDeviceLogicalDpi;
    }

    public void userUpdated(User user) {
        reset();
    }

    public void userSignedIn(User user) {
        reset();
    }

    public void userSignedOut() {
        reset();
    }

    /**
     * Nothing happens when a switch starts; state is reset only once onMarketplaceSwitched reports
     * that it finished.
     */
    public void onMarketplaceSwitching(Marketplace fromMarketplace, Locale fromLocale, Marketplace toMarketplace, Locale toLocale, Intent downloadIntent) {
    }

    public void onMarketplaceSwitched(Marketplace fromMarketplace, Locale fromLocale, Marketplace toMarketplace, Locale toLocale, Intent downloadIntent) {
        reset();
    }

    private static void reset() {
        MShopAppContextCookie.reset();
        MShopWebCapabilityManager.reset();
    }
}
