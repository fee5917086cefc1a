/*
 * Receives MAP registration results. On success it records the time of the last authentication. On
 * failure it logs the error and may post a one-entry client metric to the mShop service. A static
 * factory picks the Kindle or generic subclass based on the device.
 */
package com.amazon.windowshop.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.mShop.ClientMetric;
import com.amazon.rio.j2me.client.services.mShop.ClientMetrics;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.windowshop.util.Device;

import java.util.Vector;

/**
 * The callback for MAP registration results.
 */
public class SSOResultHandler implements Callback {
    private static final String TAG = SSOResultHandler.class.getSimpleName();

    /**
     * The activity and both flags are only passed on for non-Kindle devices.
     */
    static SSOResultHandler createSSOResultHandler(final Activity activity, final boolean registerOverrideAccount, final boolean forceGoHome) {
        return (Device.isKindle())? new KindleSSOResultHandler() : new GenericSSOResultHandler(activity, registerOverrideAccount, forceGoHome);
    }

    @Override
    public void onError(Bundle options) {
        Log.e(TAG, "Register via MAPR5 was a failure");

        logAuthErrorMessage(options, TAG);

    }

    @Override
    public void onSuccess(Bundle options) {
        // elapsedRealtime counts from boot and is not changed by wall-clock adjustments.
        SSO.setLastAuthentication(SystemClock.elapsedRealtime());

        Log.d(TAG, "Register via MAPR5 was a success");
    }

    static void logAuthErrorMessage(final Bundle options, final String receiver) {
        // A missing code reads as -1, and any negative code skips all logging.
        final int code = options.getInt("com.amazon.dcp.sso.ErrorCode", -1);
        if (code >= 0) {
            final MAPAccountManager.RegistrationError error = MAPAccountManager.RegistrationError.fromValue(code);
            // Nothing is posted or logged when fromValue finds no match (null) or when the code is
            // REGISTER_FAILED.
            if (error != null && error != MAPAccountManager.RegistrationError.REGISTER_FAILED) {
                // The metric is named with this class's TAG, while the message below is logged
                // under the caller's receiver tag.
                logAuthenticationError(TAG, error.getName());

                final String message = options.getString("com.amazon.dcp.sso.ErrorMessage", null);
                if (message != null) {
                    Log.e(receiver, error.getName() + ":" + message);
                }
            }
        }
    }

    private static void logAuthenticationError(final String actionName, final String errorMessage) {
        final ClientMetrics metrics = new ClientMetrics();
        final Vector<ClientMetric> metricsVector = new Vector<ClientMetric>();
        metrics.setMetrics(metricsVector);

        final ClientMetric m = new ClientMetric();
        // The name is built as, for example, "SSOResultHandler : " followed by the error's name.
        m.setName(actionName + " : " + errorMessage);
        m.setTime(1000);

        metricsVector.add(m);

        final MShopService service = AndroidPlatform.getInstance().getMShopService();
        service.postMetrics(metrics, SSO.getPostMetricsResponseListener());
    }
}
