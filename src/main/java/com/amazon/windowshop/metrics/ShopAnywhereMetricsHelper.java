/*
 * Records ShopAnywhere metrics. recordImpressionEvent names the metric from the activity's class,
 * and only in popup mode. recordEvent records any name as a count of 1 in the ShopAnywhere
 * namespace, with the current locale added.
 */
package com.amazon.windowshop.metrics;

import android.content.Context;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.grid.PopupGridActivity;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;

public class ShopAnywhereMetricsHelper {

	/**
	 * The context must be a BaseActivity, or the cast throws ClassCastException; outside popup
	 * mode nothing is recorded.
	 */
	public static void recordImpressionEvent(Context context) {
		// Checking whether this is in ShopAnywhere (popup mode)
        if (((BaseActivity) context).isPopup()) {
            String metric = "ShopAnywhere.impression.unknown";
         
            // Checks run in order and the first match wins; a class matching none keeps the
            // unknown name.
            if (context instanceof DetailsActivity) {
                metric = "ShopAnywhere.impression.detail";
            } else if (context instanceof HomeActivity) {
                metric = "ShopAnywhere.impression.home";
            } else if (context instanceof RetailSearchActivity
                    || context instanceof PopupGridActivity) {
                metric = "ShopAnywhere.impression.search";
            } else if (context instanceof CartActivity) {
                metric = "ShopAnywhere.impression.cart";
            } else if (context instanceof PurchaseWebActivity) {
                // Purchase screens are counted as a purchase rather than an impression.
                metric = "ShopAnywhere.purchase";
            }
            
            recordEvent(metric);
        }
	}

	 /**
     * Record a ShopAnywhere event.
     * @param metric The metric to record.
     */
    public static void recordEvent(final String metric)
    {
        Dcm.createPmetEvent("ShopAnywhere", metric, 1).addLocale().record();
    }
    
}
