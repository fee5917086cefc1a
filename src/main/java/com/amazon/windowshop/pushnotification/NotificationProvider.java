/*
 * Contract for a push channel: checks the manifest and the device, starts registration, and
 * reports the registration id, numeric type and app id.
 */
package com.amazon.windowshop.pushnotification;

import android.content.Context;

/**
 * Provides registration id for notifications
 */
public interface NotificationProvider {
    public boolean checkManifest(Context context);
    public boolean checkDeviceCompatibility(Context context);
    public void startRegister(Context context);
    public String getRegistrationId(Context context);
    public int getNotificationType();
    public String getNotificationAppId();
}
