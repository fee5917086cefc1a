/*
 * Bundles a service PendingIntent with the Intent it launches and a tag for its kind; the private
 * constructor leaves the static factory as the only way to build one.
 */
package com.amazon.identity.auth.device.framework;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class PendingIntentWrapper {
    public final Intent intent;
    public final PendingIntent pendingIntent;
    /**
     * Only getService builds instances, so this is always Service.
     */
    public final PendingIntentType pendingIntentType;

    public enum PendingIntentType {
        Broadcast,
        Service,
        Activity
    }

    private PendingIntentWrapper(PendingIntent pendingIntent, PendingIntentType pendingIntentType, Intent intent) {
        this.pendingIntent = pendingIntent;
        this.pendingIntentType = pendingIntentType;
        this.intent = intent;
    }

    public static PendingIntentWrapper getService(Context context, int requestCode, Intent intent, int flags) {
        // Request code 0 and FLAG_ONE_SHOT are always used, regardless of the arguments
        PendingIntent service = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        PendingIntentType pendingIntentType = PendingIntentType.Service;
        // A null PendingIntent yields a null wrapper rather than a wrapper around null, so callers
        // must check the result.
        if (service == null) {
            return null;
        }
        return new PendingIntentWrapper(service, pendingIntentType, intent);
    }
}
