/*
 * Stand-in for the device messaging library's client (ADM, Amazon Device Messaging), which no registry serves: the
 * library talks to the device's messaging service, and there is none here. So a registration request is refused
 * as "not supported" and the device has no registration id; messages reach the app only as broadcasts to its
 * ADMMessageReceiver.
 */
package com.amazon.device.messaging;

import android.content.Context;

public final class ADM {

    private final Context mContext;

    public ADM(Context context) {
        mContext = context;
    }

    /** Whether the device has the messaging service: not here. */
    public boolean isSupported() {
        return false;
    }

    /** @throws IllegalStateException as on every device without the messaging service, as here */
    public void startRegister() {
        throw new IllegalStateException("ADM is not supported on this device: " + mContext.getPackageName());
    }

    /** The registration id that the messaging service gave this app: none here. */
    public String getRegistrationId() {
        return null;
    }
}
