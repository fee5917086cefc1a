/*
 * Hosts ChangeDeliveryCountryFragment in a blank container view. It adds the fragment only when
 * the container does not already hold one, exposes the fragment through getFragment, and plays a
 * push-out transition when finishing.
 */
package com.amazon.mShop.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.mShop.core.MigrationActivity;

public class ChangeDeliveryCountryActivity extends MigrationActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, main.locux.R.layout.locux_blank_view, null));

        Fragment fragment = getSupportFragmentManager().findFragmentById(main.locux.R.id.fragment_container);
        // After recreation the fragment manager may already have restored the fragment, so a new
        // one is added only when none is found.
        if(fragment == null)
        {
            fragment = new ChangeDeliveryCountryFragment();
            getSupportFragmentManager().beginTransaction().add(main.locux.R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public Fragment getFragment()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(main.locux.R.id.fragment_container);
        return fragment;    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition( main.locux.R.anim.no_animation, main.locux.R.anim.smash_transition_push_out );
    }
}
