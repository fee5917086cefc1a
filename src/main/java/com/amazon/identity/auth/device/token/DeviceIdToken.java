/*
 * Represents a device identifier as a token whose value is a random UUID string, or data restored
 * from a map. Its type name is fixed, and its string form is the token value.
 */
package com.amazon.identity.auth.device.token;

import android.util.Log;

import com.amazon.identity.auth.device.AuthError;

import java.util.Map;
import java.util.UUID;

public class DeviceIdToken extends AbstractToken {
    private static final String LOG_TAG = DeviceIdToken.class.getName();

    public DeviceIdToken() {
        // Each call makes a new random UUID, so two tokens built this way differ.
        this(UUID.randomUUID());
    }

    private DeviceIdToken(UUID uuid) {
        super(uuid.toString());
        Log.d(LOG_TAG, "Creating Token " + getType() + " for id=" + uuid);
    }

    public DeviceIdToken(Map<String, String> map) throws AuthError {
        super(map);
        // toString returns the token value, so the log shows the restored id.
        Log.d(LOG_TAG, "Creating Token " + getType() + " from data for id=" + toString());
    }

    @Override
    public String getType() {
        return "com.amazon.identity.token.deviceIdToken";
    }

    @Override
    public String toString() {
        return getToken();
    }
}
