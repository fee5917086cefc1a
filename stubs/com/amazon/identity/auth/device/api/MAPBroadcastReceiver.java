package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the sign-in library's (MAP) account broadcast helper. The library turns its newer account
 * broadcasts into the older "com.amazon.dcp.sso.action.account.*" form for apps that listen to those; without the
 * device's sign-in service no newer broadcast arrives, so there is never another form to build: null, and the
 * caller keeps the intent it received.
 */
public final class MAPBroadcastReceiver {

    private MAPBroadcastReceiver() {
    }

    public static Intent constructBackwardsCompatibleIntent(final Context context, final Intent intent) {
        return null;
    }
}
