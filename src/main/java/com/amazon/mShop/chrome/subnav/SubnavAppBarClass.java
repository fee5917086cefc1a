/*
 * App bar wrapper around a subnav view. It fixes the view's layout to full width at the given
 * height and always reports a top position. It counts as visible only while a view exists and
 * bottom tabs are off.
 */
package com.amazon.mShop.chrome.subnav;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.SubnavAppBar;
import com.amazon.platform.service.ShopKitProvider;

public class SubnavAppBarClass implements SubnavAppBar {

    private int subnavHeight;

    private String barTag;
    private View subnavAppBarView;
    private boolean autoHideOnScroll;

    public SubnavAppBarClass(Context context, String barTag, View subnavAppBarView, int subnavHeight, boolean autoHideOnScroll) {

        this.barTag = barTag;
        this.autoHideOnScroll = autoHideOnScroll;
        this.subnavAppBarView = subnavAppBarView;
        this.subnavHeight = subnavHeight;

        // The height passed in becomes the view's layout height in pixels, so getHeight matches
        // the laid-out bar; the view must be non-null at this point.
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                subnavHeight
        );
        subnavAppBarView.setLayoutParams(layoutParams);
    }

    @Override
    public View getView() {
        return subnavAppBarView;
    }

    @Override
    public boolean isVisible() {
        // The bottom tab service is queried on every call, so the bar reports itself hidden
        // whenever tabs are enabled.
        return subnavAppBarView != null && !ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
    }

    @Override
    public boolean autoHideOnScroll() {
        return autoHideOnScroll;
    }

    @Override
    public int getHeight() {
        return subnavHeight;
    }

    @Override
    public AppBar.AppBarPosition getPosition() {
        return AppBar.AppBarPosition.TOP;
    }

}
