/*
 * Stand-in for Google Play services' instance id (GCM tokens), which no registry serves: there is no messaging
 * service here, so asking for a token fails as the service does when it is not available.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

public class InstanceID {

    private static InstanceID sInstance;

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstanceID();
        }
        return sInstance;
    }

    /** @throws IOException SERVICE_NOT_AVAILABLE: no messaging service answers here */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
