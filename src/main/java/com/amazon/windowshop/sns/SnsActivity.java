/*
 * Builds a WebActivity screen whose launch URL comes from a string resource and whose metrics are
 * reported as "SubscribeAndSave"; callers start it with the intent from getIntent.
 */
package com.amazon.windowshop.sns;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.amazon.windowshop.R;
import com.amazon.windowshop.web.WebActivity;

public class SnsActivity extends WebActivity {

    /**
     * @return the intent to use in order to launch the SnsActivity
     */
    public static Intent getIntent(final Context context) {
        Intent intent = new Intent(context, SnsActivity.class);
        // Stamps metrics overrides with elapsedRealtime, a clock counting from boot that
        // wall-clock changes don't shift, and null for the other override.
        addMetricsOverridesToIntent(intent, null, SystemClock.elapsedRealtime());
        return intent;
    }

    @Override
    protected String getLaunchUrl() {
        return getResources().getString(R.string.sns_mys_page);
    }

    @Override
    protected String getMetricIdentifier() {
        return "SubscribeAndSave";
    }
}
