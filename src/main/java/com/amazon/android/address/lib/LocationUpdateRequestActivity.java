/*
 * Shows the location-setting request screen. onCreate pushes a blank layout, then builds a
 * LocationUpdateRequestFragment from the intent extras and adds it to its container, unless the
 * fragment manager already holds one there.
 */
package com.amazon.android.address.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.core.MigrationActivity;

/**
 * Location request activity with a framework specific top navigation bar.
 */

public class LocationUpdateRequestActivity extends MigrationActivity {
    @Override
    public Fragment getFragment() {
        return getSupportFragmentManager()
                .findFragmentById(R.id.location_request_fragment_container);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushView(R.layout.location_request_blank_activity);

        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // adding another one here would stack a duplicate.
        if (getFragment() == null) {
            // Create the framework fragment that displays navigation bar with title.
            final LocationUpdateRequestFragmentGenerator
                    locationUpdateRequestFragmentGenerator = new
                    LocationUpdateRequestFragmentGenerator(getIntent().getExtras());

            // The extras become the fragment's arguments. If the intent carries no extras, the
            // fragment's onCreate throws.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.location_request_fragment_container,
                            locationUpdateRequestFragmentGenerator.newInstance())
                    .commit();
        }
    }
}
