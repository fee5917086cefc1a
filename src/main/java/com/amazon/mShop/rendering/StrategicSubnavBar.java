/*
 * Supplies a scrolling subnav bar that is shown when navigation lands on a gateway page. On each
 * navigation update, updateUI fetches the subnav service on its first call, warms the subnav data,
 * and then sets visibility according to whether the final navigable is a GatewayFragmentGenerator.
 * Each visibility change is reported to the publisher. getView builds the bar's view through the
 * same service, so updateUI must run before getView.
 */
package com.amazon.mShop.rendering;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.home.web.GatewayFragmentGenerator;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Subnav bar extension that creates its AppBar through the subnav service
 * and is visible only on the gateway page.
 */
public class StrategicSubnavBar implements BarExtension.Subnav, UpdateNotificationSource, UIController {
    /**
     * Menu id passed to the subnav service when the subnav data is warmed up.
     */
    private static final String MENU_ID = "scrl_stra";

    private View mView;
    private SubnavService mSubnavService;
    private UpdateNotificationSource.Publisher mPublisher;
    /**
     * Starts false, so the first navigation to a gateway page counts as a change and notifies the
     * publisher.
     */
    private boolean mVisible;

    @Override
    public void setPublisher(UpdateNotificationSource.Publisher publisher) {
        mPublisher = publisher;
    }

    @Override
    public void updateUI(final NavigationStateChangeEvent navigationStateChangeEvent) {
        // Look up the subnav service and warm up the subnav data on the first update only.
        if (mSubnavService == null) {
            mSubnavService = ShopKitProvider.getService(SubnavService.class);
            mSubnavService.warmUpSubnavData("StrategicSubnav", "subnav", MENU_ID, true);
        }

        // Any navigable that is not a GatewayFragmentGenerator hides the bar, including other
        // fragment generators.
        setVisible(navigationStateChangeEvent.getFinalNavigationState().getLocation().getNavigable()
                instanceof GatewayFragmentGenerator);
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        // Notifying only on a real change means repeated gateway navigations stay silent.
        // setPublisher must be called before the first change.
        if (visible != mVisible) {
            mVisible = visible;
            mPublisher.notifyUpdated();
        }
    }

    @Override
    public int getHeightInPixels(Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.subnav_height);
    }

    @Override
    public View getView(Context context) {
        // The view is cached after the first successful creation. If createSubnav returns null,
        // mView stays null and the next call tries again.
        if (mView == null) {
            // Create the subnav bar through the subnav service
            final AppBar appBar = mSubnavService.createSubnav(context, "StrategicSubnav", 0, false, true);
            if (appBar != null) {
                mView = appBar.getView();
            }
        }
        return mView;
    }

    public boolean couldBeHidden() {
        return true;
    }

    @Override
    public int getContentAffinity() {
        // The bar comparators sort by ascending affinity, so 0 places this bar ahead of any bar
        // with a positive affinity.
        return 0;
    }

    @Override
    public int getScrollFlags() {
        // SubnavBarController copies this flag into the view's AppBarLayout params, so the bar
        // scrolls away with the content.
        return AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
    }
}
