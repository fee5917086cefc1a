package com.amazon.traffic.automation.notification.channels;

import android.app.NotificationManager;

import com.amazon.mShop.util.ResourcesUtils;

/**
 * The notification channels that the app posts to, created at start (NotificationChannelHelper): the default
 * channel of push notifications and the one of background sign-in. Ids and names are marketplace strings.
 */
public enum NotificationChannelTypes {
    DEFAULT("default_notification_channel_id", "default_notification_channel_name", NotificationManager.IMPORTANCE_DEFAULT),
    SSO_BACKGROUND("sso_background_channel_id", "sso_background_channel_name", NotificationManager.IMPORTANCE_LOW);

    private static final String STRING_RESOURCE = "com.amazon.mShop.android.lib:string/";

    private final String mIdResource;
    private final String mNameResource;
    private final int mImportance;

    NotificationChannelTypes(final String idResource, final String nameResource, final int importance) {
        mIdResource = idResource;
        mNameResource = nameResource;
        mImportance = importance;
    }

    public String getNotificationChannelId() {
        return ResourcesUtils.getMarketplaceSpecificString(STRING_RESOURCE + mIdResource);
    }

    public String getNotificationChannelName() {
        return ResourcesUtils.getMarketplaceSpecificString(STRING_RESOURCE + mNameResource);
    }

    public int getNotificationChannelImportance() {
        return mImportance;
    }
}
