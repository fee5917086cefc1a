package com.amazon.mShop.pushnotification.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.KiangService.PushInformation;
import com.amazon.mShop.android.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationParams;
import com.amazon.mShop.pushnotification.NotificationProvider;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Push provider backed by GCM (Google Play services). A registration token is asked of the instance id service for
 * the app's sender id (resource gcm_sender_id); the token and the last error id are kept in the DataStore.
 */
public class GCMNotificationProvider implements NotificationProvider {

    public static final String PROVIDER_NAME = "GCM";

    private static final String TAG = GCMNotificationProvider.class.getSimpleName();

    private static final String DATASTORE_KEY_GCM_REGISTRATION_ID = "gcmRegistrationId";
    private static final String DATASTORE_KEY_GCM_ERROR_ID = "gcmErrorId";

    /** The scope of a GCM token asked of the instance id service. */
    private static final String INSTANCE_ID_SCOPE = "GCM";

    @Override
    public void startRegister(final Context context) {
        MShopGCMRegistrationOrchestrator.register(context);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * With no registration id given, asks the instance id service for a token (this blocks: callers run it off the
     * main thread); null when the app has no sender id or the service gives no token.
     */
    @Override
    public PushInformation getNewPushInformation(String registrationId) {
        if (Util.isEmpty(registrationId)) {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            final String senderId = context.getString(R.string.gcm_sender_id);
            if (Util.isEmpty(senderId)) {
                Log.i(TAG, "No GCM sender id configured");
                return null;
            }
            try {
                registrationId = InstanceID.getInstance(context).getToken(senderId, INSTANCE_ID_SCOPE);
            } catch (final IOException e) {
                Log.e(TAG, "No GCM registration token", e);
                setCurrentPushNotificationErrorId(e.getMessage());
                return null;
            }
        }

        final PushInformation pushInfo = new PushInformation();
        pushInfo.setSecret(registrationId);
        pushInfo.setProvider(PROVIDER_NAME);
        pushInfo.setProviderKey("com.amazon.mShop.android");
        return pushInfo;
    }

    @Override
    public String getCurrentMShopRegistrationToken() {
        return Platform.Factory.getInstance().getDataStore().getString(DATASTORE_KEY_GCM_REGISTRATION_ID);
    }

    @Override
    public void setCurrentMShopRegistrationToken(final String token) {
        put(DATASTORE_KEY_GCM_REGISTRATION_ID, token);
    }

    @Override
    public void setCurrentPushNotificationErrorId(final String errorId) {
        put(DATASTORE_KEY_GCM_ERROR_ID, errorId);
    }

    private static void put(final String key, final String value) {
        final DataStore data = Platform.Factory.getInstance().getDataStore();
        if (value == null) {
            data.remove(key);
        } else {
            data.putString(key, value);
        }
    }

    @Override
    public NotificationParams constructNotificationParams(final Intent intent) {
        return NotificationUtil.constructNotificationParams(intent);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public void onMainActivityDestroyed(final Context context) {
    }

    @Override
    public boolean shouldSendRegistrationIdHome() {
        return true;
    }
}
