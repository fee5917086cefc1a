/*
 * Stand-in for Google Play services' GCM receiver (Google Cloud Messaging), which no registry serves: there is no
 * messaging service here, so broadcasts come only as a test delivers them; one that the app's subclass does not take
 * goes to the app's service declared for its action, if any.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(intent.getAction()).setPackage(context.getPackageName()), 0);
        if (!services.isEmpty()) {
            final ResolveInfo service = services.get(0);
            context.startService(new Intent(intent).setComponent(
                    new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name)));
        }
    }
}
