/*
 * Builds broadcast intents for a given action, flagged to reach apps in the stopped state.
 */
package com.amazon.identity.auth.device.utils;

import android.content.Intent;

public final class SSOBroadcastIntentFactory {
    private SSOBroadcastIntentFactory() {

    }

    public static Intent createIntent(String action) {
        Intent intent = new Intent();

        // Without this flag, packages that are stopped are not sent the broadcast.
        final int flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
        intent.setFlags(flags);
        intent.setAction(action);

        return intent;
    }
}
