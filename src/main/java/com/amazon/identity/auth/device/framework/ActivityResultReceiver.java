/*
 * Hands one activity result, relayed as a broadcast, to a listener: on receipt it unregisters
 * itself, then passes its stored request code with the code and data extras, defaulting the code
 * to RESULT_CANCELED.
 */
package com.amazon.identity.auth.device.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityResultReceiver extends BroadcastReceiver {

    ServiceUtilityContext.IActivityResultListener listener;
    int requestCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        listener.onActivityResult(
            requestCode,
            intent.getIntExtra(ServiceUtilityContext.EXTRA_INNER_ACTIVITY_RESULT_CODE, Activity.RESULT_CANCELED),
            (Intent)intent.getParcelableExtra(ServiceUtilityContext.EXTRA_INNER_ACTIVITY_RESULT_DATA)
        );
    }
}
