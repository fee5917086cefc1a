/*
 * Hosts the About screen by adding a fragment to its container on first creation and then
 * installing a blank layout as its root view. It reads a boolean intent extra and hands it to the
 * fragment as an argument. When the activity is recreated, the fragment manager already holds the
 * fragment, so it is not added twice.
 */
package com.amazon.mShop.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.core.MigrationActivity;

/**
 * This activity is used to display "About MShop" info
 */
public class MShopAppInfoActivity extends MigrationActivity {

    /**
     * This key is used to read the intent extra and to store the fragment argument, and
     * MShopAppInfoFragment reads the same literal, so the three must stay identical.
     */
    private static final String SHOW_EASTER_EGG = "showEasterEgg";

    @Override
    public Fragment getFragment() {
        // Returns null until a fragment has been added to the container, which onCreate relies on.
        return getSupportFragmentManager().findFragmentById(R.id.app_info_fragment_container);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showEasterEgg = getIntent().getBooleanExtra(SHOW_EASTER_EGG, false);

        // After recreation the restored fragment is found here, and skipping the add avoids
        // stacking a duplicate.
        if (getFragment() == null)  {
            Bundle arguments = new Bundle();
            arguments.putBoolean(SHOW_EASTER_EGG, showEasterEgg);
            getSupportFragmentManager().beginTransaction().add(
                    R.id.app_info_fragment_container, MShopAppInfoFragment.newInstance(arguments)).commit();
        }

        final View inflatedView = View.inflate(this, R.layout.app_info_blank_activity, null);
        setRootView(inflatedView);
    }
}
