package com.amazon.mShop.mfanotification;

/**
 * Receives the answer of {@link MFANotificationService#getNotificationDetails}: the notification to
 * show, or a failed request.
 */
public interface MFANotificationCallback {

    void onSuccess(MFANotificationResponse notificationResponse);

    void onFailure();
}
