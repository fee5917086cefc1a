package com.amazon.mShop.gifting;

import com.amazon.mShop.android.R;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

public class GiftingUtils {
    /**
     * Returns the weblab treatment and records the trigger.
     *
     * @return the treatment of the gifts and registries weblab.
     */
    public static String getGiftsAndRegistriesWeblabTreatmentAndRecordTrigger() {
        // Reading the treatment this way also records a weblab trigger on every call.
        return Weblab.MSHOP_GCX_MENU_ITEM_ANDROID.getWeblab().getTreatmentAndRecordTrigger().getTreatment();
    }

    /**
     * @return the gifting page of the current marketplace, empty where the marketplace has none.
     */
    public static String getGiftingUrlMpResId() {
        return ShopKitProvider.getService(MarketplaceResources.class).getString("com.amazon.mShop.android.lib:string/gifting_url");
    }

    /**
     * @return the string id of the gifting menu entry for the gifts and registries treatment.
     */
    public static int getGiftingMenuText() {
        final String treatment = getGiftsAndRegistriesWeblabTreatmentAndRecordTrigger();
        if ("T1".equals(treatment)) {
            return R.string.more_email_gifting;
        } else if ("T2".equals(treatment)) {
            return R.string.more_email_gift_card_registry;
        }
        return R.string.more_email_gift_card;
    }
}
