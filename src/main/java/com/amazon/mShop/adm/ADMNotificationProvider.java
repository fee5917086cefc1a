/*
 * Connects Amazon Device Messaging (ADM) to the app's NotificationProvider interface. isAvailable
 * enables one of two manifest receivers, depending on whether the ADM job base class can be
 * loaded, and then checks the manifest. startRegister subscribes a user listener and asks ADM to
 * register, and registration is asked for again on every sign-in, sign-out or user update. The
 * registration id is read from ADM the first time it is needed, and the ADM handler classes
 * overwrite it through setRegistrationId. The token and error id are stored separately in the
 * platform DataStore, where a null value removes the key.
 */
package com.amazon.mShop.adm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.KiangService.PushInformation;
import com.amazon.device.messaging.ADM;
import com.amazon.device.messaging.development.ADMManifest;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationParams;
import com.amazon.mShop.pushnotification.NotificationProvider;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.persistence.DataStore;

public class ADMNotificationProvider implements NotificationProvider {

    public static final String PROVIDER_NAME = "ADM";

    private static final String TAG = ADMNotificationProvider.class.getSimpleName();
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    private static final String DATASTORE_KEY_ADM_REGISTRATION_ID = "admRegistrationId";
    private static final String DATASTORE_KEY_ADM_ERROR_ID = "admErrorId";

    /**
     * Created only by getADM. The listener's update reads this field directly, so user changes
     * trigger nothing until getADM has run at least once.
     */
    private ADM mAdm;

    private String mRegistrationId;
    /**
     * Separates "never read" from "read and null". Once setRegistrationId has run, even with null
     * after a registration error, getRegistrationId stops asking ADM.
     */
    private boolean mRegistrationInitialized = false;

    private UserListener mUserListener = new UserListener() {
        @Override
        public void userUpdated(User user) {
            update();
        }

        @Override
        public void userSignedIn(User user) {
            update();
        }

        @Override
        public void userSignedOut() {
            update();
        }

        // The log message treats IllegalStateException as ADM being unsupported. Catching it keeps
        // a user sign-in or sign-out from failing.
        private void update() {
            if (mAdm != null) {
                try {
                    mAdm.startRegister();
                } catch (final IllegalStateException e) {
                    Log.e(TAG, "Trying to register for ADM but ADM is not supported", e);
                }
            }
        }
    };

    /**
     * synchronized so that two first calls at the same time build only one ADM, bound to the
     * application context from Platform.
     */
    private synchronized ADM getADM() {
        if (mAdm == null) {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            mAdm = new ADM(context);
        }
        return mAdm;
    }

    private String getRegistrationId() {
        // For example, after an error callback calls setRegistrationId(null), this returns null
        // without querying ADM until a new id is set.
        if (!mRegistrationInitialized) {
            setRegistrationId(getADM().getRegistrationId());
        }
        return mRegistrationId;
    }

    /**
     * Package-private so that the ADM handler classes in this package can push new ids into the
     * cache.
     */
    void setRegistrationId(String registrationId) {
        mRegistrationInitialized = true;
        mRegistrationId = registrationId;
    }

    @Override
    public void startRegister(Context context) {
        User.addUserListener(mUserListener);

        try {
            getADM().startRegister();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Trying to register for ADM but ADM is not supported", e);
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        try {
            // The receiver is enabled before the manifest check. An IllegalStateException from
            // either step makes the provider report that it is unavailable.
            enableReceiver(context);
            ADMManifest.checkManifestAuthoredProperly(context);
        } catch (final IllegalStateException e) {
            Log.e(TAG, "There is manifest issue related to ADM", e);
            return false;
        }
        return true;
    }

    /**
     * enable either the ADMJob receiver or ADM standard broadcast receiver according to
     * the device's ADM version
     * @param context
     */
    private void enableReceiver(Context context) {
        PackageManager pm = context.getPackageManager();
        // Only the chosen receiver is enabled here; the other one is left in its manifest state.
        // DONT_KILL_APP keeps the running process alive while the component changes.
        if (isADMJobBaseAvailable()) {
            pm.setComponentEnabledSetting(new ComponentName(context,
                    MShopADMJobReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            Log.i(TAG, "Enable MShopADMJobReceiver");
        } else {
            pm.setComponentEnabledSetting(new ComponentName(context,
                    MShopADMBroadcastReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            Log.i(TAG, "Enable MShopADMBroadcastReceiver");
        }
    }
    /**
     * If this method returns true, we should have MShopADMJobService enabled for the receiver.
     * However, if ADMService is present and the com.amazon.device.messaging.ADMMessageHandlerJobBase
     *  is not found. It fallback to MShopADMBroadcastReceiver.
     * @return to indicate whether the current device supports ADMMessageHandlerJobBase
     */
    boolean isADMJobBaseAvailable() {
        try {
            Class.forName("com.amazon.device.messaging.ADMMessageHandlerJobBase");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public PushInformation getNewPushInformation(String registrationId) {
        // An empty id passed in falls back to the cached or ADM-queried id. If that is empty too,
        // null is returned and no PushInformation is built.
        if (Util.isEmpty(registrationId)) {
            registrationId = getRegistrationId();
        }

        if (Util.isEmpty(registrationId)) {
            return null;
        }

        if (DEBUG) {
            Log.d(TAG, "Adm registration id received");
        }

        PushInformation pushInfo = new PushInformation();
        pushInfo.setSecret(registrationId);
        pushInfo.setProvider(PROVIDER_NAME);
        pushInfo.setProviderKey("com.amazon.mShop.android");

        return pushInfo;
    }

    @Override
    public String getCurrentMShopRegistrationToken() {
        // This stored token is separate from mRegistrationId: it holds what the app has recorded,
        // not what ADM last reported.
        return Platform.Factory.getInstance().getDataStore().getString(DATASTORE_KEY_ADM_REGISTRATION_ID);
    }

    public String getCurrentPushNotificationErrorId() {
        return Platform.Factory.getInstance().getDataStore().getString(DATASTORE_KEY_ADM_ERROR_ID);
    }

    @Override
    public void setCurrentMShopRegistrationToken(String token) {
        final DataStore data = Platform.Factory.getInstance().getDataStore();
        // Removing the key instead of storing null means a later getString sees the key as absent.
        if (token == null) {
            data.remove(DATASTORE_KEY_ADM_REGISTRATION_ID);
        } else {
            data.putString(DATASTORE_KEY_ADM_REGISTRATION_ID, token);
        }
    }

    @Override
    public void setCurrentPushNotificationErrorId(String errorId) {
        final DataStore data = Platform.Factory.getInstance().getDataStore();
        if (errorId == null) {
            data.remove(DATASTORE_KEY_ADM_ERROR_ID);
        } else {
            data.putString(DATASTORE_KEY_ADM_ERROR_ID, errorId);
        }
    }

    @Override
    public NotificationParams constructNotificationParams(Intent intent) {
        return NotificationUtil.constructNotificationParams(intent);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    // Nothing to clean up when the main activity is destroyed.
    @Override
    public void onMainActivityDestroyed(Context context) {

    }

    @Override
    public boolean shouldSendRegistrationIdHome() {
        return true;
    }
}
