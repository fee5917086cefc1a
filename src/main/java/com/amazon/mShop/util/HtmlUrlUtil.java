package com.amazon.mShop.util;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

/**
 * URL utility methods.
 *
 */
public class HtmlUrlUtil {
	
	/**
     * Check if the request Tablet Olp Url, if it is set in resource.
     * 
     * @return true if the always-use-OLPv2 config is enabled for the app
     */
    public static boolean isRequestTabletOlpUrl() 
    {
        // Uses the application context, so callers need not supply one.
        Context appContext = AndroidPlatform.getInstance().getApplicationContext();
        return ConfigUtils.isEnabledForApp(appContext,
                R.bool.config_always_use_olpv2);
    }
    
    /**
     * Gets the url to go after gateway is shown during initial appstart.
     * 
     * @return gateway url based on the marketplace
     */
    public static String getGatewayUrl()
    {
        // Resolved for the current marketplace on each call, so a marketplace switch takes effect
        // on the next call.
        String gatewayUrl = formatWithSecureWebviewHost("com.amazon.mShop.android.lib:string/gateway_web_page_url");
        return gatewayUrl;
    }
    
    /**
     * Gets the url to go to localization Dialog
     * 
     * @return getLocalizationSettingsUrl url based on the marketplace
     */
    public static String getLocalizationSettingsUrl()
    {
        String localizationSettingUrl = formatWithSecureWebviewHost("com.amazon.mShop.android.lib:string/customer_preferences_web_page_url");
        return localizationSettingUrl;
    }
    
    /**
     * Returns lite language picker url
     * 
     * @return lite language picker url based on the marketplace
     */
    public static String getLiteLanguagePickerSettingsUrl()
    {
        String liteLanguagePickerUrl = formatWithSecureWebviewHost("com.amazon.mShop.android.lib:string/lite_language_picker_web_page_url");
        return liteLanguagePickerUrl;
    }

    /**
     * The marketplace string is a format pattern whose placeholder receives the current
     * marketplace's secure web view host. A pattern needing more arguments throws
     * MissingFormatArgumentException. Extra arguments are ignored.
     */
    private static String formatWithSecureWebviewHost(final String url)
    {
        final String unformattedUrl = ResourcesUtils.getMarketplaceSpecificString(url);
        return String.format(unformattedUrl,
                ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost());
    }
    
    
    /**
     * Returns Product UDP url for a mp
     * 
     * @return UDP url based on the marketplace
     */
    public static String getDetailMpResUrlId() {
        // Returns the resource name, not a URL. Callers resolve it with
        // ResourcesUtils.getMarketplaceSpecificString, as getDetailsUrl does.
        String detailMpResUrlId = "com.amazon.mShop.android.lib:string/product_details_web_page_url";
        return detailMpResUrlId;
    }
    
    /**
     * Returns OLP url for a mp
     * 
     * @return OLP url based on the marketplace
     */
    public static String getOlpMpResUrlId() {
        // Like the getters below, this returns a resource name that the caller still has to
        // resolve for the marketplace.
        String olpMpResUrlId = "com.amazon.mShop.android.lib:string/olp_web_page_url";
        return olpMpResUrlId;
    }
    
    /**
     * Returns getYourAccountID url for a mp
     * 
     * @return getYourAccountID url based on the marketplace
     */
    public static String getYourAccountMpResUrlId(){
        String YourAccountMpResUrlId = "com.amazon.mShop.android.lib:string/your_account_web_page_url";     
        return YourAccountMpResUrlId;
    }
    
    /**
     * Returns ViewOrders url for a mp
     * 
     * @return VieworderHtml url based on the marketplace
     */
    public static String getYourOrdersMpResUrlId(){
        String vieworderHtmlMpResUrlId = "com.amazon.mShop.android.lib:string/your_orders_web_page_url";     
        return vieworderHtmlMpResUrlId;
    }
    
    /**
     * Returns getYourViewedHistoryID url for a mp
     * 
     * @return getYourViewedHistoryID url based on the marketplace
     */
    public static String getYourViewedHistoryMpResUrlId(){
        String getYourViewedHistoryUriId = "com.amazon.mShop.android.lib:string/history_url";
        return getYourViewedHistoryUriId;
    }
    
}
