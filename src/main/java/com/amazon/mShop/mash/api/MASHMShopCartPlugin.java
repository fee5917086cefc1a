/*
 * Registers the cart page's "UpdateCartCount" MASH command with its command class.
 */
package com.amazon.mShop.mash.api;

import com.amazon.mShop.mash.command.UpdateCartCountCommand;
import com.amazon.mobile.mash.api.CordovaCommandPlugin;

/**
 * MASH commands on the cart page
 */
public class MASHMShopCartPlugin extends CordovaCommandPlugin {

    public MASHMShopCartPlugin() {
        addCommand("UpdateCartCount", UpdateCartCountCommand.class);
    }
}
