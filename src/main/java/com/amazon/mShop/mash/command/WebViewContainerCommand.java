package com.amazon.mShop.mash.command;

import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mobile.mash.api.Command;

/**
 * Convenience base class for commands that are operating on the MShopWebViewContainer
 */
abstract class WebViewContainerCommand extends Command {

    /**
     * Precondition: the adapter's fragment state handler must be an MShopWebBaseFragment, or the
     * cast throws ClassCastException.
     */
    protected MShopWebViewContainer getContainer() {
        return ((MShopWebBaseFragment) getAdapter().getFragmentStateHandler()).getContainer();
    }
}
