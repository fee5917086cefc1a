/*
 * Picks the drawer implementation for an activity: the tablet drawer when the build includes it,
 * otherwise the two-level drawer if the new nav menu is enabled, otherwise the legacy drawer.
 */
package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.AmazonActivity;

public class GNODrawerFactoryImpl implements GNODrawerFactoryUtil.GNODrawerFactory {

    @Override
    public GNODrawer create(Context context) {
        // Throws ClassCastException when the context is not an AmazonActivity.
        AmazonActivity amazonActivity = (AmazonActivity) context;
        GNODrawer gnoDrawer;

        if (GNOTabletDrawer.isTabletMenuAvailableInBuild()) {
            gnoDrawer = new GNOTabletDrawer(amazonActivity);
        } else if (NavMenuUtils.isNewNavMenuEnabled()) {
            gnoDrawer = new GNOTwoLevelDrawer(amazonActivity);
        } else {
            gnoDrawer = new LegacyGNODrawer(amazonActivity);
        }

        return gnoDrawer;
    }

}
