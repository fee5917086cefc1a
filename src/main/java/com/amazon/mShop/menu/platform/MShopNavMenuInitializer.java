/*
 * Registers the app's navigation menu configuration with shared services. All of it happens in the
 * constructor, so creating an instance does the whole job. It adds production attribute evaluators
 * to AttributeEvaluatorService and merged navigation handlers to NavigationService. It also adds
 * merged menu item overrides and three item type handlers to MenuDataService under the "AppNav"
 * menu. Debug and beta entries are included only for debug builds and beta-capable installs, and
 * production entries replace them when keys clash.
 */
package com.amazon.mShop.menu.platform;

import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.menu.rdc.attributes.AttributeEvaluator;
import com.amazon.mShop.menu.rdc.attributes.AttributeEvaluatorService;
import com.amazon.mShop.menu.rdc.processor.MenuItemOverride;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.navigation.NavigationHandler;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.promoslot.ContentSymphonyPromoSlotItemTypeHandler;
import com.amazon.mShop.promoslot.PromoSlotItemTypeHandler;
import com.amazon.mShop.wonderland.model.WonderlandItemTypeHandler;
import com.amazon.mbp.api.MBPService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashMap;
import java.util.Map;

public class MShopNavMenuInitializer {
    /**
     * Field initializers run before the constructor body, so these services and handlers exist
     * before any registration step uses them.
     */
    private final AttributeEvaluatorService mAttributeEvaluatorService = AttributeEvaluatorService.getInstance();
    private final NavigationService mNavigationService = NavigationService.INSTANCE;
    private final ContentSymphonyPromoSlotItemTypeHandler mContentSymphonyPromoSlotItemTypeHandler = ContentSymphonyPromoSlotItemTypeHandler.getInstance();
    private final MenuDataService mMenuDataService = ShopKitProvider.getService(MenuDataService.class);
    private final PromoSlotItemTypeHandler mPromoSlotItemTypeHandler = new PromoSlotItemTypeHandler();
    private final WonderlandItemTypeHandler mWonderlandItemTypeHandler = new WonderlandItemTypeHandler();

    public MShopNavMenuInitializer() {
        initializeAppAttributes();
        initializeNavigationHandlers();
        initializeMenuItemOverrides();
        initializePromoSlotItemHandlers();
        initializeWonderlandItemHandlers();
    }

    private void initializeAppAttributes() {
        // Only production evaluators are registered; attributes have no debug or beta variant.
        for (Map.Entry<String, AttributeEvaluator> appAttributeEntry : ChromeComponentProvider.getComponent().getProdAppAttributeEvaluators().getEvaluators().entrySet()) {
            this.mAttributeEvaluatorService.addEvaluator(appAttributeEntry.getKey(), appAttributeEntry.getValue());
        }
    }

    private void initializeNavigationHandlers() {
        // The map is filled with debug entries first, then beta, then production, and putAll
        // replaces earlier values. When a key appears in several sets, production wins over beta
        // and beta wins over debug.
        Map<String, NavigationHandler> navigationHandlers = new HashMap();
        if (DebugSettings.DEBUG_ENABLED) {
            navigationHandlers.putAll(ChromeComponentProvider.getComponent().getDebugNavigationHandlers().getNavigationHandlers());
        }
        if (betaBuild()) {
            navigationHandlers.putAll(ChromeComponentProvider.getComponent().getBetaNavigationHandlers().getNavigationHandlers());
        }
        navigationHandlers.putAll(ChromeComponentProvider.getComponent().getProductionNavigationHandlers().getNavigationHandlers());
        for (Map.Entry<String, NavigationHandler> navigationHandlerEntry : navigationHandlers.entrySet()) {
            this.mNavigationService.addNavigationHandler(navigationHandlerEntry.getKey(), navigationHandlerEntry.getValue());
        }
    }

    private void initializeMenuItemOverrides() {
        Map<String, MenuItemOverride> menuItemOverrides = new HashMap();
        if (DebugSettings.DEBUG_ENABLED) {
            menuItemOverrides.putAll(ChromeComponentProvider.getComponent().getDebugMenuItemOverrides().getOverrides());
        }
        if (betaBuild()) {
            menuItemOverrides.putAll(ChromeComponentProvider.getComponent().getBetaMenuItemOverrides().getOverrides());
        }
        menuItemOverrides.putAll(ChromeComponentProvider.getComponent().getProdMenuItemOverrides().getOverrides());
        for (Map.Entry<String, MenuItemOverride> menuItemOverrideEntry : menuItemOverrides.entrySet()) {
            // Every override is registered under the "AppNav" menu, the same key the item type
            // handlers use.
            this.mMenuDataService.addMenuItemOverride("AppNav", menuItemOverrideEntry.getKey(), menuItemOverrideEntry.getValue());
        }
    }

    private void initializePromoSlotItemHandlers() {
        this.mMenuDataService.addItemTypeHandler("AppNav", this.mPromoSlotItemTypeHandler);
        // Two promo slot handlers are added under the same menu key; which of them handles a given
        // item is decided outside this class.
        this.mMenuDataService.addItemTypeHandler("AppNav", this.mContentSymphonyPromoSlotItemTypeHandler);
    }

    private void initializeWonderlandItemHandlers() {
        this.mMenuDataService.addItemTypeHandler("AppNav", this.mWonderlandItemTypeHandler);
    }

    private boolean betaBuild() {
        // getServiceOrNull lets builds without this service run, and a missing service counts as
        // not beta.
        MBPService mbpService = ShopKitProvider.getServiceOrNull(MBPService.class);
        return mbpService != null && mbpService.isBetaProgramSupported();
    }
}
