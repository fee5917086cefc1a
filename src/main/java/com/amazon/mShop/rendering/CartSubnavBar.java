/*
 * Shows a subnav bar for the cart stack and focuses the subnav tab that matches the current page.
 * updateUI does work only when the bar is already visible or the final stack is CART. In that case
 * it looks up SubnavService once and warms up its data, then builds the AppBar from the current
 * activity through the controller registered under the same tag. If the activity, controller or
 * bar is missing it returns early, and the next navigation event tries again. The page's URI is
 * then mapped to a tab index, and -1 hides the bar.
 */
package com.amazon.mShop.rendering;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.cart.web.WebCartFragmentGenerator;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.chrome.subnav.SubnavModuleController;
import com.amazon.mShop.chrome.subnav.SubnavServiceInternal;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Subnav bar for the cart stack. Its app bar is created by the subnav controller.
 */
public class CartSubnavBar implements BarExtension.Subnav, UpdateNotificationSource, UIController {


    /**
     * Menu id passed to the subnav warm-up.
     */
    private static final String MENU_ID = "cart";

    private UpdateNotificationSource.Publisher mPublisher;
    /**
     * Created lazily in updateUI; getView reads it, so updateUI must have created it first.
     */
    AppBar mAppBar;
    SubnavModuleController mSubnavController;
    private SubnavService mSubnavService;
    private boolean mVisible;

    @Override
    public int getHeightInPixels(final Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.subnav_height);
    }

    @Override
    public View getView(final Context context) {
        return mAppBar.getView();
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(final boolean visible) {
        if (mVisible != visible) {
            mVisible = visible;
            // Publishes only when the flag actually changes; needs setPublisher to have been
            // called before.
            mPublisher.notifyUpdated();
        }
    }

    @Override
    public void updateUI(final NavigationStateChangeEvent navigationStateChangeEvent) {
        // This affects our ability to be "shown", only if the bottom tabs say we're visible or we're in the CART stack
        final String stackName = navigationStateChangeEvent.getFinalNavigationState().getStackName();
        // Outside the CART stack an already hidden bar stays hidden, since isVisible() is false
        // and nothing below runs.
        if (isVisible() || BottomTabStack.CART.name().equals(stackName)) {
            // Lazy init of the subnav service and app bar
            if (mSubnavService == null) {
                // Fetched and warmed up at most once; the tag given here is the one used to look
                // up the controller below.
                mSubnavService = ShopKitProvider.getService(SubnavService.class);
                mSubnavService.warmUpSubnavData("CartSubnav",
                        "subnav", MENU_ID, true);
            }
            if (mAppBar == null) {
                final Context applicationContext = ShopKitProvider
                        .getService(ContextService.class).getCurrentActivity();
                // The variable holds the current activity; with no activity the bar cannot be
                // built yet, so the method returns and a later event retries.
                if (applicationContext == null) {
                    return;
                }
                mSubnavController = ((SubnavServiceInternal) mSubnavService)
                        .getSubnavControllerByTag(
                                "CartSubnav");
                if (mSubnavController == null) {
                    return;
                }
                Resources resources = applicationContext.getResources();
                int height = resources.getDimensionPixelSize(R.dimen.subnav_height);
                mAppBar = mSubnavController.createCXISubnav(applicationContext, height);
                if (mAppBar == null) {
                    return;
                }
            }
            // Stays -1 for any navigable other than the two generator types below, which hides the
            // bar.
            int subnavIndex = -1;
            // For each stack, it may have a different navigable, map it to the position
            final Navigable locationNavigable = navigationStateChangeEvent
                    .getFinalNavigationState().getLocation().getNavigable();
            if (locationNavigable instanceof MShopWebFragmentGenerator) {
                final MShopWebFragmentGenerator generator = (MShopWebFragmentGenerator) locationNavigable;
                Uri targetUri = generator.getNavigationParameters().getTargetUri();
                subnavIndex = mSubnavController.getTabIndexForUri(targetUri);
            } else if (locationNavigable instanceof WebCartFragmentGenerator) {
                Uri cartUri = WebCartFragmentGenerator.getCartUrl();
                subnavIndex = mSubnavController.getTabIndexForUri(cartUri);
            }
            // No matching subnav tab hides the bar; a match focuses that tab before the bar is
            // shown.
            if (subnavIndex == -1) {
                setVisible(false);
            } else {
                mSubnavController.focusTab(subnavIndex);
                setVisible(true);
            }
        }
    }

    @Override
    public void setPublisher(final UpdateNotificationSource.Publisher publisher) {
        mPublisher = publisher;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    @Override
    public int getScrollFlags() {
        return 1;
    }

    public boolean couldBeHidden() {
        return true;
    }
}
