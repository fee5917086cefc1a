/*
 * Starts native browse by asking the activity's GNO drawer to navigate to SBD; the activity must
 * be an AmazonActivity or the cast throws.
 */
package com.amazon.mShop.gno;

import android.app.Activity;

import com.amazon.mShop.AmazonActivity;

public final class GNOBrowseDelegateImpl implements GNOBrowseUtils.GNOBrowseDelegate {
    @Override
    public boolean startNativeBrowse(final Activity activity) {
        final AmazonActivity amazonActivity = (AmazonActivity) activity;
        final GNODrawer drawer = amazonActivity.getGNODrawer();
        return drawer.navigateToSBD();
    }
}
