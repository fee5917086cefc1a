/*
 * Registers the detail page's MASH command names, each bound to the command class that handles it.
 */
package com.amazon.mShop.mash.api;

import com.amazon.mShop.mash.command.AddToWishlistCommand;
import com.amazon.mShop.mash.command.PurchaseCommand;
import com.amazon.mShop.mash.command.ShowImageGalleryCommand;
import com.amazon.mShop.mash.command.ShowOfferListingCommand;
import com.amazon.mobile.mash.api.CordovaCommandPlugin;

/**
 * MASH commands related to the detail pages
 */
public class MASHMShopDetailPagePlugin extends CordovaCommandPlugin {

    public MASHMShopDetailPagePlugin() {
        addCommand("AddToWishList", AddToWishlistCommand.class);
        addCommand("ShowOfferListingPage", ShowOfferListingCommand.class);
        addCommand("ShowImageGallery", ShowImageGalleryCommand.class);
        // Both buy actions map to the same PurchaseCommand class, so any difference between a
        // regular and a one-click purchase must be handled inside that class rather than chosen
        // here.
        addCommand("BuyNow", PurchaseCommand.class);
        addCommand("BuyNowWithOneClick", PurchaseCommand.class);
    }
}
