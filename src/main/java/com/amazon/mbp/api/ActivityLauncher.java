/*
 * Declares how the program's screens are opened; each method starts from an Android Context, and
 * quick feedback can be opened by component id alone or with a FeatureComponent.
 */
package com.amazon.mbp.api;

import android.content.Context;

import com.amazon.mbp.model.FeatureComponent;

public interface ActivityLauncher {
    void launchBetaSettingsActivity(Context context);
    void launchDebugSettingsActivity(Context context);
    void launchIntroPageActivity(Context context);
    void launchQuickFeedbackActivity(Context context, String componentId);
    void launchQuickFeedbackActivity(Context context, String componentId, FeatureComponent feature);
    void launchRegistrationActivity(Context context);
    void launchSelectFeedbackItemActivity(Context context);
    void launchUpdateActivity(Context context);
}
