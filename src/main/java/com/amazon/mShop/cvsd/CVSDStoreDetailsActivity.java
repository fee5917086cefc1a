/*
 * Activity that installs a fresh CVSDStoreDetailsView as its root view on every start.
 */
package com.amazon.mShop.cvsd;

import com.amazon.mShop.AmazonActivity;

public class CVSDStoreDetailsActivity extends AmazonActivity {

    @Override
    protected void onStart() {
        super.onStart();

        CVSDStoreDetailsView root = new CVSDStoreDetailsView(this);
        super.setRootView(root);
    }

}
