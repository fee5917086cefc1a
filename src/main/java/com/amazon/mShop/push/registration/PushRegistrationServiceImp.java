/*
 * Implements the push registration service with fixed answers: the install id and push token are
 * always null, and both availability checks always report false, whatever the app's state.
 */
package com.amazon.mshop.push.registration;

import com.amazon.mshop.push.registrationapi.PushRegistrationService;

public class PushRegistrationServiceImp implements PushRegistrationService {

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
