package com.amazon.mShop.pushnotification;

import android.os.Bundle;

import com.amazon.mShop.publicurl.PublicURLActivity;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * Opens the link of a tapped plain push notification (PushNotificationManager gives it as the intent data), as the
 * app opens any deep link it is given.
 */
public class NotificationContentActivity extends PublicURLActivity {

    @Inject
    Localization mLocalization;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        NotificationContentActivity_MembersInjector.create(() -> ShopKitProvider.getService(Localization.class))
                .injectMembers(this);
        super.onCreate(savedInstanceState);
    }
}
