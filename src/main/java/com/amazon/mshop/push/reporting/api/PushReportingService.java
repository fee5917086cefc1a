package com.amazon.mshop.push.reporting.api;

import android.content.Intent;

/**
 * Reports what happened to a push notification (received, clicked, dismissed, feedback); the
 * intent is the notification's.
 */
public interface PushReportingService {

    String getSpearVersion();

    void reportClickedEvent(Intent intent);

    void reportDismissedEvent(Intent intent);

    void reportReceivedEvent(Intent intent);

    void reportFeedbackEvent(Intent intent);
}
