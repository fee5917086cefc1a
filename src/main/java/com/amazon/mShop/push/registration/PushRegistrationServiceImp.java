package com.amazon.mshop.push.registration;

/**
 * Every method returns a fixed value: null ids and tokens, and push and the settings page reported
 * unavailable.
 */
public class PushRegistrationServiceImp {

    public String getApplicationInstallId() {
        return null;
    }

    public String getPushToken() {
        return null;
    }

    public boolean isPushNotificationAvailable() {
        return false;
    }

    public boolean isNotificationSettingsPageAvailable() {
        return false;
    }

}
