package com.amazon.mShop.search;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.model.auth.User;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SearchAddToCartUtil {

    /**
     * Marketplaces in which the add to cart button is shown without checking the user's Pantry eligibility.
     */
    private static Set<String> pantryEnabledForAll = new HashSet<String>(Arrays.asList(
            "A21TJRUUN4KGV",
            "ATVPDKIKX0DER",
            "A1VC38T7YXB528"
    ));
    /**
     * 
     * @param productGroup - the product group of the item; only "pantry" products qualify.
     *            
     * @return If the add to cart button should be displayed for the product.
     */
    public static boolean shouldShowAddToCartButton(String productGroup) {
    	// The counter is incremented on every call, whatever the result.
    	recordMetricEvent(SearchAddToCartUtil.class.getName(), 1);
    	PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
        // The product group is compared without regard to case, and a null group gives false. The
        // null check on the user guards the second getUser call.
        return ("pantry".equalsIgnoreCase(productGroup)       
                && User.getUser() != null                                                        // Signed-in user
                && (isPantryEnabledForAll() || User.getUser().isPantryEligible()));             // Pantry Eligibility
    }

    private static boolean isPantryEnabledForAll() {
        Localization localization = ShopKitProvider.getService(Localization.class);
        Marketplace currentMarketplace = localization.getCurrentMarketplace();
        return pantryEnabledForAll.contains(currentMarketplace.getObfuscatedId());
    }
    
    private static void recordMetricEvent(String counterName, int count) {
    	// The class name serves as both the event name and the counter name.
    	MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(SearchAddToCartUtil.class.getName());
    	metricEvent.incrementCounter(counterName, count);
    	MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}
