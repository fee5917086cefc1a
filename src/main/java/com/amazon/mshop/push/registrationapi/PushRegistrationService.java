package com.amazon.mshop.push.registrationapi;

/**
 * The app's push registration: its install id and push token, and whether push notifications and
 * their settings page are available.
 */
public interface PushRegistrationService {

    String getApplicationInstallId();

    String getPushToken();

    boolean isPushNotificationAvailable();

    boolean isNotificationSettingsPageAvailable();
}
