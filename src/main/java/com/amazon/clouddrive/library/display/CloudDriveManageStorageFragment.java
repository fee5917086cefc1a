package com.amazon.clouddrive.library.display;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveShopKitModule;
import com.amazon.clouddrive.library.service.http.InvalidParameterException;
import com.amazon.clouddrive.library.service.http.SennaClient;
import com.amazon.clouddrive.library.service.http.TerminalException;
import com.amazon.clouddrive.library.service.http.TransientException;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Shows the account's storage page, where the customer sees and buys storage; it also reads the
 * account's storage details for the upload screens.
 */
public class CloudDriveManageStorageFragment extends Fragment {
    private static final String TAG = CloudDriveManageStorageFragment.class.getSimpleName();

    /** Below this many free megabytes the upload screen warns that storage is almost full. */
    private static final long LOW_STORAGE_MEGABYTES = 500;
    private static final long MEGABYTE = 1024 * 1024;

    @Inject
    Localization localization;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudDriveShopKitModule.getSubcomponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(CloudDriveLibrary.getInstance().getManageStorageUrl());
        return webView;
    }

    /** The account's plan and prime status, or null when the service can't be asked. */
    public static JSONObject getAccountDetails(final SennaClient client) {
        try {
            return client.getAccountDetailsOperation().get();
        } catch (InvalidParameterException | TerminalException | TransientException e) {
            Log.ex(TAG, "Could not get the account details", e);
            return null;
        }
    }

    /** The account's storage quota and use, or null when the service can't be asked. */
    public static JSONObject getUsageDetails(final SennaClient client) {
        try {
            return client.getUsageOperation("quota", "used").get();
        } catch (InvalidParameterException | TerminalException | TransientException e) {
            Log.ex(TAG, "Could not get the usage details", e);
            return null;
        }
    }

    /**
     * Keeps the prime status, and warns when storage is almost or wholly used: a full account
     * pauses the uploads.
     */
    public static void parseUsageResponseAndUpdateDetails(final Context context, final JSONObject accountDetails,
            final JSONObject usage) {
        final CloudDriveLibrary library = CloudDriveLibrary.getInstance();
        if (accountDetails != null) {
            library.getCloudDrivePreferencesManager().setPrefetchedUserPrimeStatusDetail(
                    "PRIME".equalsIgnoreCase(accountDetails.optString("primeStatus")) ? 1 : 0);
        }
        if (usage == null || !usage.has("quota") || !usage.has("used")) {
            return;
        }
        final long freeBytes = usage.optLong("quota") - usage.optLong("used");
        if (freeBytes <= 0) {
            library.getTransferStateManager().setUploadState(TransferStateManager.TransferState.PAUSED_STORAGE_FULL);
            CloudDriveUploadFragment.displayStorageWarning(true);
        } else if (freeBytes < LOW_STORAGE_MEGABYTES * MEGABYTE) {
            CloudDriveUploadFragment.displayStorageWarning(false);
        }
    }
}
