package com.amazon.clouddrive.library.identity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.clouddrive.device.config.Configuration;
import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.CloudDriveUtilities;
import com.amazon.clouddrive.library.authentication.AccountStateReceiver;
import com.amazon.clouddrive.library.database.CloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.service.UploadServiceDelegate;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.android.platform.dex.SecondDexEntry;

import java.lang.reflect.Method;

/**
 * Class that handles device identity related functions such as sign-in, sign-out etc
 */
public class IdentityManager {
    private static final String TAG = IdentityManager.class.getSimpleName();

    /**
     * Pool ids are only compared with each other. Their numeric values carry no other meaning.
     */
    private static final int AUTH_POOL_US = 1;
    private static final int AUTH_POOL_CN = 2;
    private static final int AUTH_POOL_JP = 3;

    private static final String MSHOP_SSO_UTIL = "com.amazon.mShop.sso.SSOUtil";

    private Context mContext;

    public IdentityManager(Context context) {
        mContext = context;
    }

    /**
     * Gets the account token.
     * @return An account token
     */
    public String getAccountToken() {
        String accountToken = null;

        // Try mShop accounts
        try {
            // The SSO class is looked up by name through the second dex's class loader. Any
            // failure here (class or method absent, invocation error, non-String result) falls
            // through to the MAP account.
            final Class<?> ssoUtilClass = Class.forName(MSHOP_SSO_UTIL, true, SecondDexEntry
                    .getInstance().getClassLoader());
            final Method methodToFetchCurrentAccount = ssoUtilClass.getDeclaredMethod(
                    "getCurrentAccount", Context.class);
            accountToken = (String) methodToFetchCurrentAccount.invoke(ssoUtilClass,
                    mContext.getApplicationContext());
        } catch (final Exception exception) {
            // Fall back to stand-alone accounts
            accountToken = new MAPAccountManager(mContext).getAccount();
        }

        // May be null or empty. Every caller checks for both before using the token.
        return accountToken;
    }

    /**
     * Checks if the current signed-in Cloud Drive account matches the Amazon current account on
     * device
     * @return true if a Cloud Drive account is correctly signed-in, false if there is an account
     * mismatch
     */
    public boolean signedIn() {
        final String signInAccount = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager()
                .getSignInAccount();
        // A null or empty stored account never counts as signed in, even when the device token is
        // empty too.
        return signInAccount != null &&
                signInAccount.length() > 0 &&
                signInAccount.equals(getAccountToken());
    }

    /**
     * Signs in the current account on device to Cloud Drive if not already signed-in
     */
    public void signIn() {
        final String signInAccount = getAccountToken();
        final CloudDriveUtilities cloudDriveUtilities = CloudDriveLibrary.getInstance()
                .getCloudDriveUtilities();
        final CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance()
                .getCloudDrivePreferencesManager();

        Log.d(TAG, "MAP account = " + signInAccount);
        Log.d(TAG, "CD account = " + prefsMgr.getSignInAccount());

        // Sign-in is refused while the current marketplace is in a different auth pool from the
        // stored one. That pool check is a separate condition from signedIn().
        final boolean sameAuthPoolSignIn = isCurrentMarketplaceInCDAuthPool();
        Log.d(TAG, "sameAuthPoolSignIn = " + sameAuthPoolSignIn);

        if (!signedIn() && sameAuthPoolSignIn && signInAccount != null &&
                signInAccount.length() > 0 && prefsMgr.isAutoSaveAcknowledged()) {
            Log.d(TAG, "Signing-in..");
            // The account is stored before the database is initialised. The setup below is handed
            // prefsMgr already holding the new account.
            prefsMgr.setSignInAccount(signInAccount);

            // Initialise database and related stuff
            CloudDrivePhotosDatabase.initialize(CloudDriveLibrary.getInstance().getAppContext(),
                    cloudDriveUtilities, prefsMgr);

            // Do initial account setup on sign-in
            AccountStateReceiver.initialAccountSetup(null);
        }
    }

    /**
     * Signs out the signed-in Cloud Drive account and cancels any uploads if currently
     * uploading/processing/failing
     */
    public void signOut() {
        final CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        final CloudDriveUtilities cloudDriveUtilities = CloudDriveLibrary.getInstance()
                .getCloudDriveUtilities();

        // Clear all related state data
        prefsMgr.clearSignInAccount();
        // Runs after the account is cleared, so the database is re-initialised with preferences
        // that hold no signed-in account.
        CloudDrivePhotosDatabase.initialize(CloudDriveLibrary.getInstance().getAppContext(),
                cloudDriveUtilities, prefsMgr);
        AccountStateReceiver.clearAccountData(mContext);
        // The customer id is blanked in both Configuration and preferences so neither keeps the
        // previous account's value.
        Configuration.getInstance().setCustomerId("");
        prefsMgr.putCustomerId("");

        // Cancel any ongoing uploads
        CloudDriveLibrary.getInstance().getTransferStateManager().cancelUploads(mContext);
    }

    /**
     * Based on the auto-save mode and if user is acknowledged and allowed to be in that mode,
     * automatically sign-in the Cloud Drive account to current Amazon account on device. Sign in
     * only if required.
     * @param prefsMgr an instance of {@link CloudDrivePreferencesManager}
     */
    public void handleSignInStatus(final CloudDrivePreferencesManager prefsMgr) {
        if (prefsMgr.isAutoSaveAcknowledged()) {
            final String mapAccount = getAccountToken();

            // The equals call is reached only when signedIn() returned true, so getSignInAccount()
            // is non-null there. signIn() re-checks its own conditions and may still do nothing,
            // e.g. when the auth pool differs.
            if (mapAccount != null && mapAccount.length() > 0 && (!signedIn() ||
                    !prefsMgr.getSignInAccount().equals(mapAccount))) {
                signIn();
            }
        }
    }

    /**
     * If marketplace domain has changed, check if the new marketplace is in the same Cloud Drive
     * auth pool as the old marketplace.
     * <ul>
     * <li>If it is, resume uploads if they were previously paused</li>
     * <li>If it is not, pause uploads and clear all upload related notifications</li>
     * </ul>
     */
    public void handleMarketplaceSwitch() {
        final TransferStateManager transferStateMgr = CloudDriveLibrary.getInstance()
                .getTransferStateManager();
        final CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance()
                .getCloudDrivePreferencesManager();

        if (prefsMgr.isAutoSaveAcknowledged()) {
            if (isCurrentMarketplaceInCDAuthPool()) {
                // Resume sync as only marketplace has changed but not the Cloud Drive pool
                prefsMgr.setAutoSavePausedLocale(false);
                transferStateMgr.resumeUserPausedUploads(mContext);
            } else {
                // A pool change pauses uploads and sets the locale-pause flag. A later switch back
                // to a matching pool clears the flag in the branch above.
                transferStateMgr.userPauseUploads(mContext);
                prefsMgr.setAutoSavePausedLocale(true);

                // Clear all upload notifications if Cloud Drive auth pool has also changed with a
                // marketplace switch (e.g. going from .com to .co.jp).
                UploadServiceDelegate.clearAllNotifications(CloudDriveLibrary
                        .getInstance().getAppContext());
            }
        }
    }

    /**
     * True when no previous marketplace is stored, or when both domains map to the same auth pool.
     * The current domain must be non-null whenever a previous one is stored, because getAuthPool
     * calls endsWith on it.
     */
    public boolean isCurrentMarketplaceInCDAuthPool() {
        final String marketplaceDomain = CloudDriveLibrary.getInstance().getCloudDriveUtilities()
                .getCurrentMarketplaceDomain();
        final String lastMarketplaceDomain = CloudDriveLibrary.getInstance()
                .getCloudDrivePreferencesManager().getCurrentMarketplaceDomain();

        // Based on the marketplace domain, determine the auth pool. If that marketplace
        // is in the same auth pool as the last marketplace domain, then we can resume the sync.
        // Otherwise, we need to pause the sync.
        //
        // If the last marketplace domain is empty, there is no stored marketplace to compare
        // against, so this passes as true.
        return TextUtils.isEmpty(lastMarketplaceDomain)
                || (getAuthPool(marketplaceDomain) == getAuthPool(lastMarketplaceDomain));
    }

    private int getAuthPool(String marketplaceDomain) {
        // Suffix match only, case-sensitive. For example "amazon.cn" gives CN, "amazon.co.jp"
        // gives JP, and "amazon.de" or any other ending gives US.
        return marketplaceDomain.endsWith("cn") ?
                AUTH_POOL_CN : marketplaceDomain.endsWith("jp") ? AUTH_POOL_JP :
                AUTH_POOL_US;
    }
}
