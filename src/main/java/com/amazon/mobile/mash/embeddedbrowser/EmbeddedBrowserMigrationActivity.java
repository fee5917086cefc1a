/*
 * Picks one of two embedded browser activities by a weblab treatment; the migration activity hosts
 * the browser in an EmbeddedBrowserFragment built from the intent's "params" extra and sends back
 * presses to it first.
 */
package com.amazon.mobile.mash.embeddedbrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.util.CreationException;
import com.amazon.mobile.mash.weblab.WeblabClient;
import com.amazon.mobile.mash.weblab.WeblabClientFactory;

public class EmbeddedBrowserMigrationActivity extends FragmentActivity {

    /**
     * Cached after the first successful creation; stays null after a failure, so the next call
     * retries.
     */
    private static WeblabClient sWeblabClient = null;

    private static boolean shouldLaunchMigrationActivity() {
        if (sWeblabClient == null) {
            try {
                sWeblabClient = WeblabClientFactory.getWeblabClient();
            } catch (CreationException e) {
                Log.e("EmbeddedBrowserMigratio", "Cannot access weblab client", e);
                return false;
            }
        }

        // Only treatment "T1" picks the migration activity; any other value, null included, falls
        // back.
        return "T1".equals(sWeblabClient.getTreatmentAndRecordTrigger("MSHOP_232101"));
    }

    public static Class embeddedBrowserActivityClass() {
        return shouldLaunchMigrationActivity() ?
            EmbeddedBrowserMigrationActivity.class : EmbeddedBrowserActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_activity);

        // Skips adding when the fragment manager already restored the fragment on recreation,
        // which would otherwise stack a second browser.
        if (getTopFragment() == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    EmbeddedBrowserFragment.newInstance(
                            (NavigationParameters) getIntent().
                                    getParcelableExtra("params")))
                    .commit();
        }
    }

    public void onBackPressed() {
       // False means the web view had no history to go back to, so the default handling closes the
       // activity.
       if (!((EmbeddedBrowserFragment) getTopFragment()).onBackPressed()) {
           super.onBackPressed();
       }
    }

    public Fragment getTopFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
