/*
 * Shows the permission request screen. onCreate pushes the same blank layout the location request
 * activity uses. It then adds the fragment made by PermissionRequestFragmentGenerator from the
 * intent extras, unless one already sits in the container.
 */
package com.amazon.android.address.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.core.MigrationActivity;

/**
 * Permission request activity with a framework specific top navigation bar.
 */
public class PermissionRequestActivity extends MigrationActivity {

    @Override
    public Fragment getFragment() {
        // The lookup uses the location container id because both activities push the same layout.
        return getSupportFragmentManager().findFragmentById(R.id
                .location_request_fragment_container);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushView(R.layout.location_request_blank_activity);

        // A fragment restored after recreation is kept rather than duplicated.
        if (getFragment() == null) {
            // Create the framework fragment that displays navigation bar with title.
            final PermissionRequestFragmentGenerator permissionRequestFragmentGenerator =
                    new PermissionRequestFragmentGenerator(getIntent().getExtras());

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.location_request_fragment_container,
                            permissionRequestFragmentGenerator.newInstance())
                    .commit();

        }
    }
}
