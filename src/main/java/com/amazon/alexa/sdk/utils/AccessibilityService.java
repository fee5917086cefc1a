/*
 * Wraps the system accessibility manager, which newInstance looks up once, and asks it afresh on
 * each call to isSpokenFeedbackEnabled, so the answer is never cached.
 */
package com.amazon.alexa.sdk.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.google.common.base.Preconditions;

/**
 * Tells whether the customer uses spoken feedback (a screen reader such as TalkBack).
 */
public class AccessibilityService {

    private final AccessibilityManager mAccessibilityManager;

    AccessibilityService(AccessibilityManager accessibilityManager) {
        mAccessibilityManager = accessibilityManager;
    }

    public static AccessibilityService newInstance(Context context) {
        Preconditions.checkNotNull(context);
        return new AccessibilityService(
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE));
    }

    public boolean isSpokenFeedbackEnabled() {
        // When there is no manager (getSystemService returned none) or accessibility is switched
        // off, the answer is false and the service list is never queried.
        if (mAccessibilityManager == null || !mAccessibilityManager.isEnabled()) {
            return false;
        }
        // True when at least one enabled service gives spoken feedback.
        return !mAccessibilityManager.getEnabledAccessibilityServiceList(
                android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }
}
