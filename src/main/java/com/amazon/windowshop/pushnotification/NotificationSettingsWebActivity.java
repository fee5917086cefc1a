/*
 * Chooses between web and native notification-settings screens and, for the web one, builds its
 * launch URL from the current push registration. getIntent picks the activity class from the
 * experiment path. getLaunchUrl rebuilds the URL on every call from the provider's registration
 * id, app id and notification type.
 */
package com.amazon.windowshop.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.WebActivity;

/**
  * experiment for rendering html notification settings via WebActivity instead of
  * NotificationSettingsActivity
  */
public class NotificationSettingsWebActivity extends WebActivity {

    private static String launchUrl = null;

    /**
     * provides intent to show notification settings - can direct to either the
     * WebView or Native version of the existing NotificationSettingsActivity
     */
    public static Intent getIntent(Context context) {
        Intent intent;
        // Only path T1 selects the web screen; every other path falls back to the native activity.
        if (FeatureController.Experiment.Windowshop_HTML_Notifications_Settings.getPath().equals
                (FeatureController.Path.T1)) {
            // show webview
            intent = new Intent(context, NotificationSettingsWebActivity.class);
        } else {
            // show native
            intent = new Intent(context, NotificationSettingsActivity.class);
        }
        return intent;
    }

    private static String makeLaunchUrl(Context context) {
        NotificationProvider notificationProvider = ImplementationFactory.getFactory(context)
                .getInstance(NotificationProvider.class);
        String destination = notificationProvider.getRegistrationId(context);
        String appId = notificationProvider.getNotificationAppId();
        String tokenType = "";
        // Maps the provider's numeric type to the token-type name sent as "t", e.g. type 2 becomes
        // "ADM". Any number outside 0 to 3 leaves the name empty.
        switch (notificationProvider.getNotificationType()) {
            case 0:
                tokenType = "APNS";
                break;
            case 2:
                tokenType = "ADM";
                break;
            case 1:
                tokenType = "GCM";
                break;
            case 3:
                tokenType = "GETUI";
                break;
            default:
                break;
        }
        // An empty registration id, app id or token type yields null instead of a partial URL.
        if (destination.isEmpty() || appId.isEmpty() || tokenType.isEmpty()) {
            return null;
        }
        String url = WSAppUtils.getBaseUrl(context);
        String path = "ss/mobile/services/subscriptions/";
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // Replaces any path the base URL had while keeping its scheme and host. The three values
        // are then appended as encoded query parameters d, a and t.
        uriBuilder.encodedPath(path);
        uriBuilder.appendQueryParameter("d", destination);
        uriBuilder.appendQueryParameter("a", appId);
        uriBuilder.appendQueryParameter("t", tokenType);
        return uriBuilder.build().toString();

    }

    @Override
    protected String getLaunchUrl() {
        // The result is also stored in the static field, overwriting the previous value.
        launchUrl = makeLaunchUrl(this);
        return launchUrl;
    }
}
