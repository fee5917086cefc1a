/*
 * Returns a top-positioned subnav bar, but only when SubnavService reports subnav as enabled and
 * the context is a gateway context. The private wrapper creates the subnav view once, sizes it to
 * full width and the subnav_height dimension, and reports itself visible only while bottom tabs
 * are disabled.
 */
package com.amazon.mShop.chrome.appbar.providers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarProvider;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SubnavAppBarProvider implements AppBarProvider {
    @Inject
    public SubnavAppBarProvider() {
    }

    @Override
    public AppBar createAppBar(AppBarServiceContext context) {
        Context appContext = context.getContext();
        SubnavService subnavService = ShopKitProvider.getService(SubnavService.class);
        // If either condition fails, the result is null and no subnav view is created.
        if (!subnavService.isSubnavEnabled() || !WebUtils.isGatewayContext(appContext)) {
            return null;
        }

        return new SubnavAppbar(appContext);
    }

    /**
     * Inner wrapper that adapts the view from SubnavService to the AppBar interface.
     */
    private class SubnavAppbar implements AppBar {
        private View mSubnavView;

        private SubnavAppbar(Context context) {
            SubnavService subnavService = ShopKitProvider.getService(SubnavService.class);
            // One subnav view is created per wrapper and returned by every getView call.
            mSubnavView = subnavService.createSubnav(context);

            int subnavHeight = context.getResources().getDimensionPixelSize(R.dimen.subnav_height);

            // LinearLayoutCompat params give full parent width and a fixed height in pixels.
            mSubnavView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, subnavHeight));
        }

        @Override
        public View getView() {
            return mSubnavView;
        }

        @Override
        public boolean isVisible() {
            // Checked on every call, so turning bottom tabs on or off changes visibility without
            // rebuilding the bar.
            return mSubnavView != null && !ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
        }

        @Override
        public AppBarPosition getPosition() { return AppBarPosition.TOP; }
    }
}
