/*
 * Decides, on each navigation, which skin config and which chrome widget config apply, and then
 * applies the chosen skin's top-nav button, image, click and status-bar settings to the views. The
 * two navigation updaters share one shape: build a ChromeNavigationContext from the activity and
 * fragment, skip it if it equals the last stored one, test the current sticky config's egress
 * rules and the ingress rules for a new id, then reuse a config cached for that context or
 * fragment tag, keep a sticky config, or fall back to one looked up by id. Everything remembered
 * between calls lives in the ChromeStorageModule the caller passes in. View changes record the
 * replaced default in a ChromeConfigTracker in the caller's map, so a later skin without the
 * override can restore it.
 */
package com.amazon.mShop.chrome.extensions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.ChromeRootConfig;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.actionbar.presenter.ConfigurableActionBarPresenter;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.opl.web.WebPurchaseActivity;
import com.amazon.mShop.opl.web.WebPurchaseMigrationActivity;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.skin.ConfigurableSkinConfig;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.BitmapUtil;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Has only static methods and no fields; all state across calls sits in the storage module and the
 * tracker maps handed in by the caller.
 */
public class ChromeUpdater {

    /**
     * Returns true only when a different skin object has been installed through SkinConfigService.
     * Every other path returns false, including paths that only cache a choice. Work is done only
     * for an AmazonActivity or a non-null fragment.
     */
    public static boolean updateConfigurableSkinConfigForNavigation(Activity activity, Fragment fragment, @Nonnull ChromeStorageModule storageModule, @Nonnull ChromeExperienceIdentificationServiceImpl chromeExperienceIdentificationService) {
        if (activity instanceof AmazonActivity || fragment != null) {
            // Web purchase screens are handled only through their fragments; without one the call
            // stops before anything is stored.
            if (activity instanceof WebPurchaseActivity || activity instanceof WebPurchaseMigrationActivity) {
                if (fragment == null) {
                    return false;
                }
            }
            ChromeNavigationContext navigationContext = new ChromeNavigationContext(activity, fragment);
            // A repeated report of the same context stops here, before the stored context is
            // replaced, so no rule matching is redone.
            if (navigationContext.equals(storageModule.getCurrentNavigationContext())) {
                return false;
            }
            // Stored before the later checks, so a navigation that returns false further down
            // still counts as already seen.
            storageModule.setCurrentNavigationContext(navigationContext);
            SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
            SkinConfig currentSkinConfig = skinConfigService.getSkinConfig();
            boolean skinEgressMatch = false;
            boolean isNewConfigurable = currentSkinConfig instanceof ConfigurableSkinConfig;
            // Only a ConfigurableSkinConfig carries egress rules; with a plain skin
            // skinEgressMatch stays false.
            if (isNewConfigurable) {
                skinEgressMatch = chromeExperienceIdentificationService.egressMatchForNavigationContext(navigationContext, ((ConfigurableSkinConfig) currentSkinConfig).getEgressRules(), storageModule.getCurrentAppVersion());
            }
            ConfigurableChromeLatencyLogger.getInstance().markGetChromeConfigRules(navigationContext.getUrl());
            // Ingress matching yields a skin id; null or "default" means no rule selected a
            // special skin.
            String newSkinId = chromeExperienceIdentificationService.ingressMatchForNavigationContext(navigationContext, storageModule.getChromeConfigRules(), storageModule.getCurrentAppVersion());
            // A sticky skin with no egress match and no new ingress id would normally stay, but a
            // URL containing dplnk=Y counts as an egress match so a deep link can leave it.
            if (isNewConfigurable && ((ConfigurableSkinConfig) currentSkinConfig).isStickyConfig() && !skinEgressMatch && (newSkinId == null || "default".equals(newSkinId))) {
                if (isDeepLinkUrl(navigationContext.getUrl())) {
                    skinEgressMatch = true;
                }
            }
            // On search screens without a fragment, the skin changes only on an egress match or a
            // configured ingress id. An ingress id counts here only while the current skin is not
            // configurable, so a configurable skin without egress is left in place.
            if (activity instanceof SearchContext || ShopKitProvider.getService(SearchService.class).isSearchEntryDisplayed(activity)) {
                boolean skinIngressIsConfigured = newSkinId != null && !"default".equals(newSkinId) && !isNewConfigurable;
                if (!skinEgressMatch && !skinIngressIsConfigured && fragment == null) {
                    return false;
                }
            }
            // The fragment-tag cache is used only under the conditions in canUseFragmentMap;
            // otherwise fragment.getTag() below is never reached.
            boolean validFragment = canUseFragmentMap(activity, fragment);
            // A config cached for this exact navigation context wins over one cached for the
            // fragment tag.
            SkinConfig skinConfig = storageModule.getChromeSkinConfig(navigationContext);
            if (skinConfig == null && validFragment) {
                skinConfig = storageModule.getFragmentSkinConfig(fragment.getTag());
            }
            if (skinConfig != null) {
                // In a gateway context only the base of a configurable skin is applied.
                if (WebUtils.isGatewayContext(activity) && (skinConfig instanceof ConfigurableSkinConfig)) {
                    skinConfig = ((ConfigurableSkinConfig) skinConfig).getBaseSkinConfig();
                }
                // Identity comparison: a different cached object is installed, ref markers are
                // logged, and the caller is told to refresh.
                if (skinConfig != currentSkinConfig) {
                    skinConfigService.setSkinConfig(skinConfig, false);
                    logStickyIngressEgressMetrics(currentSkinConfig, skinConfig, navigationContext.getUrl());
                    return true;
                }
                // The cached skin is already current; a sticky one has sticky mode switched on
                // again and is mapped to the fragment tag so returning to that fragment keeps it.
                if (skinConfig instanceof ConfigurableSkinConfig) {
                    ConfigurableSkinConfig sameConfig = (ConfigurableSkinConfig) skinConfig;
                    if (sameConfig.isStickyConfig()) {
                        sameConfig.activateStickyMode(true);
                        if (validFragment) {
                            storageModule.setFragmentSkinConfig(fragment.getTag(), currentSkinConfig);
                        }
                    }
                }
                return false;
            } else if (isNewConfigurable && ((ConfigurableSkinConfig) currentSkinConfig).isStickyModeActivated() && !skinEgressMatch) {
                storageModule.setNavigationContextForSkinConfig(navigationContext, currentSkinConfig);
                if (validFragment) {
                    storageModule.setFragmentSkinConfig(fragment.getTag(), currentSkinConfig);
                }
                return false;
            } else {
                // Looks up the skin by ingress id; if that yields null, falls back to the base of
                // a configurable current skin or to the plain current skin itself, in which case
                // nothing changes and false is returned.
                SkinConfig stateSkinConfig = storageModule.getChromeSkinConfig(newSkinId);
                if (stateSkinConfig == null) {
                    if (isNewConfigurable) {
                        stateSkinConfig = ((ConfigurableSkinConfig) currentSkinConfig).getBaseSkinConfig();
                    } else {
                        stateSkinConfig = currentSkinConfig;
                    }
                }
                if (WebUtils.isGatewayContext(activity) && (stateSkinConfig instanceof ConfigurableSkinConfig)) {
                    stateSkinConfig = ((ConfigurableSkinConfig) stateSkinConfig).getBaseSkinConfig();
                }
                // The result is cached for this context and fragment before it is applied, so a
                // later visit takes the cached branch above.
                storageModule.setNavigationContextForSkinConfig(navigationContext, stateSkinConfig);
                if (validFragment) {
                    storageModule.setFragmentSkinConfig(fragment.getTag(), stateSkinConfig);
                }
                // Entering a sticky skin turns on sticky mode, which lets the sticky branch above
                // keep it on following pages until an egress match.
                if (stateSkinConfig instanceof ConfigurableSkinConfig) {
                    ConfigurableSkinConfig sameConfig2 = (ConfigurableSkinConfig) stateSkinConfig;
                    if (sameConfig2.isStickyConfig()) {
                        sameConfig2.activateStickyMode(true);
                    }
                }
                if (stateSkinConfig != currentSkinConfig) {
                    skinConfigService.setSkinConfig(stateSkinConfig, false);
                    logStickyIngressEgressMetrics(currentSkinConfig, stateSkinConfig, navigationContext.getUrl());
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true only when stored widget config for the url's page type has a TOP_NAV container
     * and the presenter was updated with it. With no stored config the presenter gets the TOP_NAV
     * container of a fresh ChromeRootConfig but false is returned; a stored config lacking TOP_NAV
     * changes nothing.
     */
    public static boolean updateTopNavForNavigation(final String url, @Nonnull final ChromeStorageModule storageModule, @Nonnull final ChromeExperienceIdentificationServiceImpl chromeExperienceIdentificationService, @Nonnull final ConfigurableActionBarPresenter actionBarPresenter) {
        String pageType = chromeExperienceIdentificationService.getPageType(new ChromeNavigationContext(url));
        if (storageModule.getChromeWidgetConfig(pageType) != null) {
            ChromeContainerWidgetConfig containerWidgetConfig = storageModule.getChromeWidgetConfig(pageType).getContainerWidgetConfig(ChromeWidgetType.TOP_NAV);
            if (containerWidgetConfig != null) {
                actionBarPresenter.updateActionBarFromConfig(containerWidgetConfig);
                return true;
            }
        } else {
            actionBarPresenter.updateActionBarFromConfig(new ChromeRootConfig().getContainerWidgetConfig(ChromeWidgetType.TOP_NAV));
        }
        return false;
    }

    /**
     * Other activity types are ignored. Each of the five buttons is updated on its own, then the
     * status bar; both maps belong to the caller and are changed in place.
     */
    static void updateTopNavActionBar(Activity activity, SkinConfig skinConfig, Map<SkinConfig.TopNavItemType, View> topNavButtonViews, Map<SkinConfig.TopNavItemType, ChromeConfigTracker> topNavButtonTrackers) {
        if (activity instanceof AmazonActivity) {
            AmazonActivity amazonActivity = (AmazonActivity) activity;
            updateButtonViews(amazonActivity, skinConfig, SkinConfig.TopNavItemType.HAMBURGER_BUTTON, topNavButtonViews, topNavButtonTrackers);
            updateButtonViews(amazonActivity, skinConfig, SkinConfig.TopNavItemType.VOICE_BUTTON, topNavButtonViews, topNavButtonTrackers);
            updateButtonViews(amazonActivity, skinConfig, SkinConfig.TopNavItemType.SEARCH_ICON_BUTTON, topNavButtonViews, topNavButtonTrackers);
            updateButtonViews(amazonActivity, skinConfig, SkinConfig.TopNavItemType.CART_BUTTON, topNavButtonViews, topNavButtonTrackers);
            updateButtonViews(amazonActivity, skinConfig, SkinConfig.TopNavItemType.BRAND_LOGO_BUTTON, topNavButtonViews, topNavButtonTrackers);
            updateStatusBarTheme(amazonActivity, skinConfig, topNavButtonTrackers);
        }
    }

    /**
     * Views missing from topNavButtonViews are skipped. Each override records what it replaces in
     * the tracker and sets a configured flag, and the undo branches act only when that flag is
     * set, so views no skin ever touched stay as they are.
     */
    private static void updateButtonViews(AmazonActivity activity, SkinConfig skinConfig, SkinConfig.TopNavItemType itemType, Map<SkinConfig.TopNavItemType, View> topNavButtonViews, Map<SkinConfig.TopNavItemType, ChromeConfigTracker> topNavButtonTrackers) {
        View buttonView = topNavButtonViews.get(itemType);
        if (buttonView == null) {
            return;
        }
        ChromeConfigTracker tracker = topNavButtonTrackers.get(itemType);
        if (tracker == null) {
            tracker = new ChromeConfigTracker();
            topNavButtonTrackers.put(itemType, tracker);
        }
        // Only an explicit FALSE hides the button; null or TRUE keeps it shown.
        Boolean isVisible = skinConfig.getTopNavButtonVisibility(itemType);
        if (Boolean.FALSE.equals(isVisible)) {
            // The visibility is captured only before the first hide, so hiding twice never records
            // GONE as the default.
            if (!tracker.isVisibilityConfigured()) {
                tracker.setDefaultVisibility(buttonView.getVisibility());
            }
            buttonView.setVisibility(View.GONE);
            tracker.setVisibilityConfigured(true);
        } else {
            // A later skin that no longer hides the button gets the remembered visibility back.
            if (tracker.isVisibilityConfigured()) {
                buttonView.setVisibility(tracker.getDefaultVisibility());
                tracker.setVisibilityConfigured(false);
            }
            buttonView.setBackgroundResource(skinConfig.getActionBarButtonBackground());
            Optional<Integer> defaultImageDrawableResId = skinConfig.getTopNavButtonImageResId(itemType);
            // A configurable image is used only when the skin names one and also gives the id of
            // the ImageView inside the button; a configurable resource id of 0 is skipped and the
            // flag stays unchanged.
            if (skinConfig.getTopNavButtonConfigurableImageRes(itemType) != null && defaultImageDrawableResId != null && defaultImageDrawableResId.isPresent()) {
                int configurableImageRes = skinConfig.getTopNavButtonConfigurableImageResId(itemType);
                if (configurableImageRes != 0 && updateImageWithDrawable(activity, skinConfig, itemType, buttonView, configurableImageRes, defaultImageDrawableResId.get().intValue())) {
                    tracker.setImageConfigured(true);
                }
            } else if (tracker.isImageConfigured() && defaultImageDrawableResId != null && defaultImageDrawableResId.isPresent()) {
                Optional<Integer> defaultImageDrawableRes = skinConfig.getTopNavButtonDefaultImageDrawableResId(itemType);
                if (defaultImageDrawableRes != null && defaultImageDrawableRes.isPresent() && updateImageWithDrawable(activity, skinConfig, itemType, buttonView, defaultImageDrawableRes.get().intValue(), defaultImageDrawableResId.get().intValue())) {
                    tracker.setImageConfigured(false);
                }
            }
            String onTapUri = skinConfig.getTopNavButtonOnTapUri(itemType);
            // The custom tap target is installed only while a configured image is showing; it
            // opens onTapUri in a webview through AppNavigator.
            if (onTapUri != null && tracker.isImageConfigured()) {
                buttonView.setOnClickListener(v -> AppNavigator.navigate(activity, AppNavigator.Target.webview, Maps.of("url", onTapUri)));
                tracker.setOnClickListenerConfigured(true);
            } else if (tracker.isOnClickListenerConfigured()) {
                buttonView.setOnClickListener(skinConfig.getTopNavButtonOnClickListener(itemType, activity));
                tracker.setOnClickListenerConfigured(false);
            }
            if (SkinConfig.TopNavItemType.BRAND_LOGO_BUTTON.equals(itemType)) {
                // Centering also requires a configured image, so a logo still showing its default
                // image keeps its normal position.
                if (skinConfig.isBrandLogoCentered() && tracker.isImageConfigured()) {
                    RelativeLayout.LayoutParams defaultParams = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
                    // Default params are captured once, at the first centering, so the restore
                    // below returns to the layout from before any skin.
                    if (!tracker.isLayoutConfigured() && tracker.getDefaultLayoutParams() == null) {
                        tracker.setDefaultLayoutParams(defaultParams);
                    }
                    // The rules are edited on a new params object, so the captured default
                    // instance itself is not modified.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(defaultParams);
                    params.removeRule(17);
                    params.addRule(13, -1);
                    buttonView.setLayoutParams(params);
                    tracker.setLayoutConfigured(true);
                } else if (tracker.isLayoutConfigured()) {
                    // If no default was ever captured, the flag stays set and the layout is left
                    // alone.
                    RelativeLayout.LayoutParams defaultLayoutParams = tracker.getDefaultLayoutParams();
                    if (defaultLayoutParams != null) {
                        buttonView.setLayoutParams(defaultLayoutParams);
                        tracker.setLayoutConfigured(false);
                    }
                }
            }
        }
    }

    /**
     * Acts only on API level M and up and only when the skin sets a status bar color; otherwise
     * the window is left as it is, even if an earlier skin changed it.
     */
    private static void updateStatusBarTheme(AmazonActivity activity, SkinConfig skinConfig, Map<SkinConfig.TopNavItemType, ChromeConfigTracker> topNavButtonTrackers) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!skinConfig.getStatusBarColor().isPresent()) {
                return;
            }
            ChromeConfigTracker tracker = topNavButtonTrackers.get(SkinConfig.TopNavItemType.STATUS_BAR);
            if (tracker == null) {
                tracker = new ChromeConfigTracker();
                topNavButtonTrackers.put(SkinConfig.TopNavItemType.STATUS_BAR, tracker);
            }
            Window window = activity.getWindow();
            // Style "dark" sets the system UI flag; any other style clears it, but only if this
            // code had set it before.
            if ("dark".equals(skinConfig.getStatusBarStyle())) {
                updateSystemVisibility(window, true);
                tracker.setStatusBarThemeConfigured(true);
            } else if (tracker.isStatusBarThemeConfigured()) {
                updateSystemVisibility(window, false);
                tracker.setStatusBarThemeConfigured(false);
            }
        }
    }

    /**
     * Returns false without touching the view when the drawable cannot be loaded or the button has
     * no ImageView with the given id; callers change tracker flags only on true.
     */
    private static boolean updateImageWithDrawable(@Nonnull AmazonActivity activity, @Nonnull SkinConfig skinConfig, @Nonnull SkinConfig.TopNavItemType itemViewType, @Nonnull View buttonView, int imageResourceId, int imageViewResourceId) {
        Drawable imageDrawable;
        try {
            imageDrawable = activity.getResources().getDrawable(imageResourceId);
        } catch (RuntimeException e) {
            DebugUtil.Log.e(activity.getContentType(), "Chrome updater failed to get image drawable");
            return false;
        }
        ImageView imageView = (ImageView) buttonView.findViewById(imageViewResourceId);
        if (imageView == null) {
            return false;
        }
        BitmapUtil.setImageDrawable(imageView, imageDrawable);
        return true;
    }

    // 8192 is the light-status-bar system UI flag
    private static void updateSystemVisibility(Window window, boolean statusBarTextLight) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // -8193 is the bitwise complement of 8192, so the AND clears only that bit and keeps every
        // other flag read from the decor view.
        decorView.setSystemUiVisibility(statusBarTextLight ? systemUiVisibility | 8192 : systemUiVisibility & -8193);
    }

    /**
     * Mirrors the skin updater branch for branch, but stores the chosen ChromeRootConfig in the
     * storage module instead of a service, and tracks its last context through separate getters
     * and setters from the skin updater.
     */
    public static boolean updateChromeWidgetConfigForNavigation(Activity activity, Fragment fragment, @Nonnull ChromeStorageModule storageModule, @Nonnull ChromeExperienceIdentificationServiceImpl chromeExperienceIdentificationService) {
        if (activity instanceof AmazonActivity || fragment != null) {
            if (activity instanceof WebPurchaseActivity || activity instanceof WebPurchaseMigrationActivity) {
                if (fragment == null) {
                    return false;
                }
            }
            ChromeNavigationContext navigationContext = new ChromeNavigationContext(activity, fragment);
            if (navigationContext.equals(storageModule.getCurrentChromeNavigationContext())) {
                return false;
            }
            storageModule.setCurrentChromeNavigationContext(navigationContext);
            ChromeRootConfig currentChromeWidgetConfig = storageModule.getCurrentChromeRootConfig();
            boolean accessoryEgressMatch = false;
            if (currentChromeWidgetConfig != null) {
                accessoryEgressMatch = chromeExperienceIdentificationService.egressMatchForNavigationContext(navigationContext, currentChromeWidgetConfig.getEgressRules(), storageModule.getCurrentAppVersion());
            }
            String newConfigId = chromeExperienceIdentificationService.ingressMatchForNavigationContext(navigationContext, storageModule.getChromeConfigRules(), storageModule.getCurrentAppVersion());
            // As with skins, a dplnk=Y URL counts as egress from a sticky config when no new id
            // was matched.
            if (currentChromeWidgetConfig != null && currentChromeWidgetConfig.isStickyConfig() && !accessoryEgressMatch && (newConfigId == null || "default".equals(newConfigId))) {
                if (isDeepLinkUrl(navigationContext.getUrl())) {
                    accessoryEgressMatch = true;
                }
            }
            if (activity instanceof SearchContext || ShopKitProvider.getService(SearchService.class).isSearchEntryDisplayed(activity)) {
                // Unlike the skin check, an ingress id counts when there is no current config or
                // its id differs. Example: current id "a" with new id "a" gives false; new id "b"
                // gives true.
                boolean accessoryIngressIsConfigured = newConfigId != null && !"default".equals(newConfigId) && (currentChromeWidgetConfig == null || !currentChromeWidgetConfig.getConfigId().equals(newConfigId));
                if (!accessoryEgressMatch && !accessoryIngressIsConfigured && fragment == null) {
                    return false;
                }
            }
            boolean validFragment = canUseFragmentMap(activity, fragment);
            ChromeRootConfig widgetConfig = storageModule.getChromeWidgetConfig(navigationContext);
            if (widgetConfig == null && validFragment) {
                widgetConfig = storageModule.getFragmentChromeConfig(fragment.getTag());
            }
            if (widgetConfig != null) {
                // Identity comparison: a different cached config becomes current and true is
                // returned.
                if (widgetConfig != currentChromeWidgetConfig) {
                    storageModule.setCurrentChromeWidgetConfig(widgetConfig);
                    return true;
                }
                if (widgetConfig.isStickyConfig()) {
                    widgetConfig.setStickyMode(true);
                    if (validFragment) {
                        storageModule.setFragmentChromeConfig(fragment.getTag(), currentChromeWidgetConfig);
                    }
                }
                return false;
            } else if (currentChromeWidgetConfig != null && currentChromeWidgetConfig.isStickyModeActivated() && !accessoryEgressMatch) {
                storageModule.setNavigationContextForChromeWidgetConfig(navigationContext, currentChromeWidgetConfig);
                if (validFragment) {
                    storageModule.setFragmentChromeConfig(fragment.getTag(), currentChromeWidgetConfig);
                }
                return false;
            } else {
                // With no store-mode config for the id, a fresh ChromeRootConfig is used; being a
                // new object it never equals the current one, so this path then returns true.
                ChromeRootConfig stateChromeWidgetConfig = storageModule.getStoreModeChromeConfig(newConfigId);
                if (stateChromeWidgetConfig == null) {
                    stateChromeWidgetConfig = new ChromeRootConfig();
                }
                storageModule.setNavigationContextForChromeWidgetConfig(navigationContext, stateChromeWidgetConfig);
                if (validFragment) {
                    storageModule.setFragmentChromeConfig(fragment.getTag(), stateChromeWidgetConfig);
                }
                if (stateChromeWidgetConfig.isStickyConfig()) {
                    stateChromeWidgetConfig.setStickyMode(true);
                }
                if (stateChromeWidgetConfig != currentChromeWidgetConfig) {
                    storageModule.setCurrentChromeWidgetConfig(stateChromeWidgetConfig);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * True only for a fragment with a tag shown in a SearchContext activity, an activity whose
     * search entry is displayed, or a web purchase screen.
     */
    static boolean canUseFragmentMap(Activity activity, Fragment fragment) {
        if (fragment != null && fragment.getTag() != null) {
            if (activity instanceof SearchContext) {
                return true;
            }
            return ShopKitProvider.getService(SearchService.class).isSearchEntryDisplayed(activity) || (activity instanceof WebPurchaseActivity) || (activity instanceof WebPurchaseMigrationActivity);
        }
        return false;
    }

    /**
     * A deep link is recognised only by the dplnk=Y substring anywhere in the URL; null is never
     * one.
     */
    private static boolean isDeepLinkUrl(String navigationUrl) {
        return navigationUrl != null && navigationUrl.contains("dplnk=Y");
    }

    /**
     * Logs only when a configurable skin is on either side. Entering a different sticky skin logs
     * nav_cc_i_ plus its id; leaving sticky skins logs nav_cc_e_ plus the old id; a deep link adds
     * nav_cc_dpi_ or nav_cc_dpe_. Example: plain skin to a sticky skin with item id "abc" over a
     * dplnk=Y URL logs nav_cc_i_abc and nav_cc_dpi_abc.
     */
    private static void logStickyIngressEgressMetrics(SkinConfig fromConfig, SkinConfig toConfig, String navigationUrl) {
        if ((fromConfig instanceof ConfigurableSkinConfig) || (toConfig instanceof ConfigurableSkinConfig)) {
            boolean isDeepLinkUrl = isDeepLinkUrl(navigationUrl);
            String fromRef = skinIdFromStickySkinConfigForMetrics(fromConfig);
            String toRef = skinIdFromStickySkinConfigForMetrics(toConfig);
            String ingressKey = null;
            String deepLinkKey = null;
            // Moving between two sticky skins logs only the entry into the new one; the same id on
            // both sides logs nothing.
            if (toRef != null && !toRef.equals(fromRef)) {
                ingressKey = "nav_cc_i_" + toRef;
                if (isDeepLinkUrl) {
                    deepLinkKey = "nav_cc_dpi_" + toRef;
                }
            } else if (toRef == null && fromRef != null) {
                ingressKey = "nav_cc_e_" + fromRef;
                if (isDeepLinkUrl) {
                    deepLinkKey = "nav_cc_dpe_" + fromRef;
                }
            }
            if (ingressKey != null) {
                AppChromeMetricsLogger.getInstance().logRefMarker(ingressKey, null, false);
            }
            if (deepLinkKey != null) {
                AppChromeMetricsLogger.getInstance().logRefMarker(deepLinkKey, null, false);
            }
        }
    }

    /**
     * Gives the egress item id of a sticky configurable skin, "unknown" when its rules carry no
     * id, and null for plain skins, non-sticky ones or ones without egress rules; null stands for
     * no sticky skin in the metrics.
     */
    private static String skinIdFromStickySkinConfigForMetrics(SkinConfig skinConfig) {
        String id;
        if (!(skinConfig instanceof ConfigurableSkinConfig)) {
            return null;
        }
        ConfigurableSkinConfig stickyConfig = (ConfigurableSkinConfig) skinConfig;
        if (!stickyConfig.isStickyConfig()) {
            return null;
        }
        if (stickyConfig.getEgressRules() != null) {
            String itemId = stickyConfig.getEgressRules().getItemId();
            if (itemId == null) {
                id = "unknown";
            } else {
                id = itemId;
            }
            return id;
        }
        return null;
    }
}
