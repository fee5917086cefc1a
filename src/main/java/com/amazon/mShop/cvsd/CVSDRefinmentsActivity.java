/*
 * Activity that builds a new CVSDRefinementsView on every onStart and sets it as the root view.
 */
package com.amazon.mShop.cvsd;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.cvsd.CVSDRefinementsView;

public class CVSDRefinmentsActivity extends AmazonActivity {
    @Override
    protected void onStart() {
        super.onStart();

        CVSDRefinementsView root = new CVSDRefinementsView(this);
        super.setRootView(root);
    }
}
