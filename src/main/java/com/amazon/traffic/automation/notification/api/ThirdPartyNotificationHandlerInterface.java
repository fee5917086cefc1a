package com.amazon.traffic.automation.notification.api;

import android.content.Context;
import android.content.Intent;

/**
 * Implemented by a feature that shows its own "third_party" push notifications; the payload names the
 * implementing class, which ThirdPartyNotificationHandlerService loads and hands the push intent to.
 */
public interface ThirdPartyNotificationHandlerInterface {

    void handle(Context context, Intent pushIntent);
}
