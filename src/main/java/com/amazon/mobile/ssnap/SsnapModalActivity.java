package com.amazon.mobile.ssnap;

import android.os.Bundle;

import com.amazon.mShop.actionBar.ActionBarHelper;

/**
 * Modal SSNAP Activity
 *
 * Customizes behavior:
 * - Locks the left navigation menu
 * - Hides Action bar
 *
 */
public class SsnapModalActivity extends SsnapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The customizations run after super.onCreate, so they apply to what the base activity has
        // set up.
        super.onCreate(savedInstanceState);

        /**
         * Lock left nav menu
         */
        getGNODrawer().lock(false);

        /**
         * Hide Action Bar
         */
        ActionBarHelper.hideActionBar(this);

        setStopBehavior(0);
    }

}
