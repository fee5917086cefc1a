package com.amazon.mShop.pushnotification.service;

import android.content.Context;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.KiangService.ApplicationInformation;
import com.amazon.mShop.control.pushnotification.NotificationSubscriber;
import com.amazon.mShop.pushnotification.NotificationProvider;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.mShop.pushnotification.tracking.NotificationStateSharedPreferencesManager;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mobilepushfrontend.MShopToggleMarketplaceNotificationsRequest;
import com.amazon.mobilepushfrontend.MShopToggleMarketplaceNotificationsResponse;
import com.amazon.mobilepushfrontend.external.api.MobilePushFrontendExternalServiceClientImp;
import com.amazon.mobilepushfrontendappstateexternal.UpdateApplicationInstallRequest;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.UUID;

import javax.inject.Inject;

/**
 * The {@link NotificationService} of the push front end (PFE), reached under the mShop service address. It
 * records this install (its marketplace, locale, app version, system notification state and push registration) and switches the
 * notifications of a marketplace on, with the signed-in customer's access token when there is one.
 */
public class PFENotificationService implements NotificationService {

    /** The push front end's path under the mShop service address. */
    static final String PFE_PATH = "pfe/";

    @Inject
    Localization mLocalization;

    private final MobilePushFrontendExternalServiceClientImp mClient;

    PFENotificationService() {
        this(new MobilePushFrontendExternalServiceClientImp());
    }

    PFENotificationService(final MobilePushFrontendExternalServiceClientImp client) {
        mClient = client;
        mLocalization = ShopKitProvider.getService(Localization.class);
    }

    /**
     * Gives this install a new id and records the install under it; the callback gets the id once the service
     * has it.
     */
    @Override
    public void registerApplication(final Context context, final RegistrationCallback registrationCallback) {
        final String applicationInstallId = UUID.randomUUID().toString();
        final String osNotificationState = new NotificationStateSharedPreferencesManager(context).fetchOSNotificationState();
        send(context, applicationInstallId, osNotificationState, new ResultHandler() {
            @Override
            public void onSuccess(final ClientOutput results) {
                registrationCallback.onSuccess(applicationInstallId);
            }

            @Override
            public void onException(final ClientException exception) {
                registrationCallback.onException(exception);
            }
        });
    }

    /**
     * Sends the install's current state; once the service has it, the system notification state sent is the one
     * stored in KiaNG.
     */
    @Override
    public void updateAppInfo(final Context context, final UpdateCallback updateCallback) {
        final NotificationStateSharedPreferencesManager states = new NotificationStateSharedPreferencesManager(context);
        final String osNotificationState = states.fetchOSNotificationState();
        send(context, NotificationUtil.getApplicationInstallId(), osNotificationState, new ResultHandler() {
            @Override
            public void onSuccess(final ClientOutput results) {
                states.updateOSNotificationStateStoredInKiang(osNotificationState);
                updateCallback.onSuccess();
            }

            @Override
            public void onException(final ClientException exception) {
                updateCallback.onException(exception);
            }
        });
    }

    /**
     * Switches this install's notifications on in the marketplace; the subscriber learns whether the marketplace
     * has notifications.
     */
    @Override
    public void toggleNotificationByMarketplace(final Context context, final String marketplace,
            final NotificationSubscriber subscriber) {
        final MShopToggleMarketplaceNotificationsRequest request = new MShopToggleMarketplaceNotificationsRequest();
        request.setApplicationInstallId(NotificationUtil.getApplicationInstallId());
        request.setMarketplaceId(marketplace);
        request.setLocale(mLocalization.getCurrentApplicationLocale().toString());
        try {
            prepareClient();
        } catch (final NativeException e) {
            subscriber.onError(e, null);
            return;
        }
        mClient.mShopToggleMarketplaceNotificationsAsync(request, new ResultHandler() {
            @Override
            public void onSuccess(final ClientOutput results) {
                final MShopToggleMarketplaceNotificationsResponse response = (MShopToggleMarketplaceNotificationsResponse) results;
                subscriber.onMarketplaceToggled(response.getMarketplaceId(), response.isMarketplaceSupportsNotifications());
            }

            @Override
            public void onException(final ClientException exception) {
                subscriber.onError(exception, null);
            }
        });
    }

    /**
     * The push front end has no operation for a single topic's target (nothing in the app calls this).
     */
    @Override
    public void updateNotificationTarget(final Context context, final String marketplace, final String topic,
            final String status) {
        throw new UnsupportedOperationException("The push front end updates no notification target by topic");
    }

    private void send(final Context context, final String applicationInstallId, final String osNotificationState,
            final ResultHandler handler) {
        final ApplicationInformation applicationInformation = new ApplicationInformation();
        applicationInformation.setApplicationVersion(BuildUtils.getVersionName(context));
        final UpdateApplicationInstallRequest request = new UpdateApplicationInstallRequest();
        request.setApplicationInstallId(applicationInstallId);
        request.setMarketplaceId(mLocalization.getCurrentMarketplace().getObfuscatedId());
        request.setLocaleId(mLocalization.getCurrentApplicationLocale().toString());
        request.setApplicationInformation(applicationInformation);
        request.setOsNotificationState(osNotificationState);
        final NotificationProvider provider = PushNotificationManager.getInstance().getNotificationProvider();
        final String registrationToken = provider.getCurrentMShopRegistrationToken();
        if (!Util.isEmpty(registrationToken)) {
            request.setPushInformation(provider.getNewPushInformation(registrationToken));
        }
        try {
            prepareClient();
        } catch (final NativeException e) {
            handler.onException(e);
            return;
        }
        mClient.updateApplicationInstallAsync(request, handler);
    }

    /** Points the client at the push front end of the current service address, with the current access token. */
    private void prepareClient() throws NativeException {
        mClient.setEndpoint(NotificationUtil.getBaseUrl() + PFE_PATH);
        mClient.setHttpURLConnectionFactory(
                new AuthenticatedHttpURLConnectionFactory(AccessTokenManager.getInstance().getAccessTokenNonBlocking()));
    }
}
