/*
 * Backend contract: an asynchronous fetch that answers through the callback, and a suppression
 * post with a timestamp.
 */
package com.amazon.mShop.mfanotification;

import javax.annotation.Nonnull;

public interface MFANotificationService {

    void getNotificationDetails(@Nonnull MFANotificationCallback mfaNotificationCallback, String pageUrl);

    void postNotificationSuppression (long timeStamp, String pageUrl);
}
