package com.amazon.vsearch.giftcardutils;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * The current marketplace's gift card redeem page, plain and with a claim code to append.
 */
public final class GiftCardUrlDecoderHelper {

    private GiftCardUrlDecoderHelper() {
    }

    public static String getGiftCardRedeemUrl() {
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getString("com.amazon.vsearch:string/gc_redeem_url");
    }

    public static String getGiftCardRedeemCodeUrl() {
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getString("com.amazon.vsearch:string/gc_redeem_code_url");
    }
}
