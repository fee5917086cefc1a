package com.amazon.mShop.localeswitch;

import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.core.MigrationActivity;

/**
 * Activity used to switch between locales/marketplaces
 */
@Deprecated
public class LocaleSwitchActivity extends MigrationActivity {

    /**
     * Looks up the fragment by container id rather than keeping a field, so a fragment restored
     * after recreation is still found.
     */
    @Override
    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.locale_switch_fragment_container);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // only set up the content once, while no root view has been set
        if(getCurrentView() == null) {
            // check if activity is re-created due to application of configuration change or activity destruction
            if (getFragment() == null) {
                // if not re-created, then add the fragment
                getSupportFragmentManager().beginTransaction().add(R.id.locale_switch_fragment_container,
                        LocaleSwitchFragment.newInstance()).commit();
            }
            // The commit runs later on the main thread, so the container from this layout exists
            // by the time the fragment is attached.
            setRootView(View.inflate(this, R.layout.locale_switch_blank_activity, null));
        }
    }

}
