/*
 * Shows an info screen with three labels: a build string from resources, and this app's own
 * version code and version name read from the PackageManager. If the package lookup fails, both
 * version labels are left blank.
 */
package com.amazon.windowshop.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;

/**
 * A simple Activity which displays information on the current application
 */
public class AppInfoActivity extends WindowshopBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceBundle) {
        // Runs the base activity's setup first: profiling, the demo-mode redirect, the
        // parental-controls check and sign-in setup.
        super.onCreate(savedInstanceBundle);

        setContentView(UIUtils.constructContentView(this, R.layout.app_info_activity));

        // Identification TextViews
        final TextView buildLabel = (TextView) findViewById(R.id.app_info_build);
        final TextView versionNumberLabel = (TextView) findViewById(R.id.app_info_version_number);
        final TextView versionNameLabel = (TextView) findViewById(R.id.app_info_version_name);

        // Start with default (none) values
        String versionName = "";
        // Integer.MIN_VALUE is the sentinel for a failed lookup, which the check below turns into
        // empty text.
        int versionNumber = Integer.MIN_VALUE;

        try {
            final PackageInfo packageInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // The exception is only logged, so the screen still shows, with blank version labels.
            e.printStackTrace();
        }

        // Set identification
        buildLabel.setText(getResources().getString(R.string.brazil_build));
        // An unknown version number is shown as empty text
        versionNumberLabel.setText((versionNumber == Integer.MIN_VALUE) ? "" : Integer.toString(versionNumber));
        versionNameLabel.setText(versionName);
    }
}
