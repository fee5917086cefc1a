/*
 * Shows the refinements list as the only view of its own activity, with the same view animator and
 * status-bar handling as CVSDAddNewAddressActivity. WSFindCVSDStoreView starts it under request
 * code 8, and CVSDAddNewAddressActivity reads the selected index from the returned extras.
 */
package com.amazon.windowshop.cvsd;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.cvsd.CVSDRefinementsView;
import com.amazon.windowshop.ui.ViewWrapper;
import com.amazon.windowshop.ui.WSViewAnimator;
import com.amazon.windowshop.util.WSUIUtils;

public class WSCVSDRefinmentsActivity extends AmazonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewAnimator(new WSViewAnimator(this));
        final View refinmentsView = new CVSDRefinementsView(this);
        pushView(new ViewWrapper(refinmentsView, this, true));
        WSUIUtils.adjustStatusBarInOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WSUIUtils.adjustStatusBar(getWindow(), newConfig);
    }
}
