package com.amazon.clouddrive.library.authentication;

import android.content.Context;

import com.amazon.clouddrive.device.config.Configuration;
import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.metrics.MetricsHelper;
import com.amazon.clouddrive.library.model.TermsOfUse;
import com.amazon.clouddrive.library.service.http.AccountDetails;
import com.amazon.clouddrive.library.service.http.Endpoint;
import com.amazon.clouddrive.library.service.http.InvalidParameterException;
import com.amazon.clouddrive.library.service.http.SennaClient;
import com.amazon.clouddrive.library.service.http.TerminalException;
import com.amazon.clouddrive.library.service.http.TransientException;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.utils.Log;

import java.util.List;

/**
 * Sets the signed-in customer up with Cloud Drive, and forgets the account when they sign out.
 * Setup finds the customer's endpoint, creates the account (accepting the newest terms of use)
 * when there is none, sets it up for uploads, registers the device, and keeps the customer id.
 */
public final class AccountStateReceiver {
    private static final String TAG = AccountStateReceiver.class.getSimpleName();

    /** Told how the background setup ended. */
    public interface AccountSetupCallback {
        void onAccountSetupFinished(boolean success);
    }

    private AccountStateReceiver() {
    }

    /** Runs the setup on a background thread; the callback may be null. */
    public static void initialAccountSetup(final AccountSetupCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = setUpAccount();
                if (callback != null) {
                    callback.onAccountSetupFinished(success);
                }
            }
        }, "CloudDriveAccountSetup").start();
    }

    /** Runs the setup on the calling thread. */
    static boolean setUpAccount() {
        final CloudDriveLibrary library = CloudDriveLibrary.getInstance();
        final CloudDrivePreferencesManager prefs = library.getCloudDrivePreferencesManager();
        final SennaClient senna = library.getSennaClient();
        try {
            senna.onAccountChanged();
            final Endpoint endpoint = senna.getEndpointSennaOperation().get();
            senna.setEndpoint(endpoint);
            if (!endpoint.customerExists()) {
                final List<TermsOfUse> terms = senna.getTermsOfUse().get();
                if (terms.isEmpty()) {
                    Log.e(TAG, "No terms of use to accept; the account can't be created");
                    MetricsHelper.recordCloudDriveAccountUnknown();
                    return false;
                }
                senna.createAccount(terms.get(0).getVersion()).get();
                MetricsHelper.recordCloudDriveAccountNew();
            } else {
                MetricsHelper.recordCloudDriveAccountPrecreated();
            }
            final AccountDetails details = senna.setupAccount().get();
            prefs.putCustomerId(details.getCustomerId());
            Configuration.getInstance().setCustomerId(details.getCustomerId());
            senna.getRegisterDeviceOperation(prefs.getDeviceUuid()).get();
            prefs.setAccountSetupFinished(true);
            MetricsHelper.recordCloudDriveAccountCreated();
            return true;
        } catch (InvalidParameterException | TerminalException | TransientException e) {
            Log.ex(TAG, "Account setup failed", e);
            return false;
        }
    }

    /** Forgets what the library kept of the signed-out account. */
    public static void clearAccountData(final Context context) {
        context.getSharedPreferences(CloudDrivePreferencesManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove("endpointUrl").remove("endpointUserDomain").apply();
        CloudDriveLibrary.getInstance().getSennaClient().onAccountChanged();
        UploadServiceDelegate.clearAllNotifications(context);
    }
}
