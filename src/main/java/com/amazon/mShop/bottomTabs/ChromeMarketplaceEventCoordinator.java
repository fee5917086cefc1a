package com.amazon.mShop.bottomTabs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.listener.MarketplaceChangeListener;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of {@link MarketplaceChangeListener} that receives events from the
 * {@link com.amazon.shopkit.service.localization.Localization} service, and coordinate them to the
 * bottom tab service and skin config service.
 */
public class ChromeMarketplaceEventCoordinator implements MarketplaceChangeListener {

    private static final String TAG = ChromeMarketplaceEventCoordinator.class.getSimpleName();

    /**
     * Only the skin config service hears about a switch in progress. The bottom tab service is
     * told once it completes.
     */
    @Override
    public void onMarketplaceSwitching(@Nonnull final Marketplace from, @Nonnull final Locale fromLocale,
            @Nonnull final Marketplace to, @Nonnull final Locale toLocale, final Intent intent) {
        ((MarketplaceChangeListener) ShopKitProvider.getService(SkinConfigService.class))
                .onMarketplaceSwitching(from, fromLocale, to, toLocale, intent);
    }

    /**
     * BottomTabService is notified before the group is recreated, and the create step checks its
     * isTabsEnabled().
     */
    @Override
    public void onMarketplaceSwitched(@Nonnull final Marketplace from, @Nonnull final Locale fromLocale,
            @Nonnull final Marketplace to, @Nonnull final Locale toLocale, final Intent intent) {
        ((MarketplaceChangeListener) ShopKitProvider.getService(BottomTabService.class))
                .onMarketplaceSwitched(from, fromLocale, to, toLocale, intent);
        ((MarketplaceChangeListener) ShopKitProvider.getService(SkinConfigService.class))
                .onMarketplaceSwitched(from, fromLocale, to, toLocale, intent);
        Log.v(TAG, "Marketplace switched, recreating navigation group...");
        NavigationGroupCreator.recreateNavigationGroup();
        // The launch URL is pushed after the recreate, onto whichever stack is current when the
        // navigation service handles the push. Nothing is pushed when the intent carries no URL.
        String launchUrl = getLaunchUrlFromLaunchIntent(intent);
        if (launchUrl != null) {
            ShopKitProvider.getService(NavigationService.class)
                    .push(new MShopWebFragmentGenerator(NavigationParameters.get(launchUrl)),
                            NavigationStackInfo.CURRENT, new NavigationOrigin(getClass()),
                            null);
        }
    }

    /**
     * Get launch url from the passed in Intent's Bundle extras (if they exist and are not null).
     * The launch url is wrapped in the Bundle extras with 2 different keys (depending on the
     * structure of the URL). If a value for those exists, it is returned.
     *
     * @param launchIntent  Intent passed along with the marketplace switch
     * @return String representing the launch URL if it exists.  Otherwise, null.
     */
    @Nullable
    private String getLaunchUrlFromLaunchIntent(
            @Nullable final Intent launchIntent) {
        // NavigationParameters take precedence over the plain URL extra. If they are present but
        // have no target URI, the result is null and the URL extra is not consulted.
        String launchUrl = null;
        if (launchIntent != null) {
            Bundle extras = launchIntent.getExtras();
            if (extras != null) {
                NavigationParameters navigation = getNavigationParameters(extras);
                if (navigation == null) {
                    launchUrl = getUrlParameter(extras);
                } else {
                    Uri targetUri = navigation.getTargetUri();
                    if (targetUri != null) {
                        launchUrl = targetUri.toString();
                    }
                }
            }
        }
        return launchUrl;
    }

    @Nullable
    private static NavigationParameters getNavigationParameters(@Nonnull final Bundle extras) {
        // The cast throws ClassCastException if this key holds a Parcelable of another type.
        return (NavigationParameters) extras.getParcelable("NavigationParameters");
    }

    @Nullable
    public static String getUrlParameter(@Nonnull final Bundle extras) {
        // Returns null when the extras hold no string under the web view URL key.
        return extras.getString(WebConstants.getWebViewUrlKey());
    }
}
