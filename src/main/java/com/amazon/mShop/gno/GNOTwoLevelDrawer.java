package com.amazon.mShop.gno;

import android.view.LayoutInflater;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.OptionalService;

import javax.inject.Inject;

/**
 * The navigation drawer with a two-level menu: the menu's first level, and the submenu of an
 * entry shown in its place, with a way back.
 */
public class GNOTwoLevelDrawer extends BaseDrawer {
    @Inject
    NavigationService mNavigationService;
    @Inject
    MenuDataService mMenuDataService;
    @Inject
    OptionalService<MBPService> mBetaProgramService;

    public GNOTwoLevelDrawer(final AmazonActivity amazonActivity) {
        super(amazonActivity);
        ChromeShopkitModule.getSubcomponent().inject(this);
        setNavMenuListController(new TwoLevelNavMenuListController(amazonActivity, mDrawer, this));
    }

    @Override
    protected void initDrawer(final AmazonActivity amazonActivity) {
        mDrawer = (AmazonDrawerLayout) LayoutInflater.from(amazonActivity).inflate(R.layout.gno_two_level_drawer, null);
    }
}
