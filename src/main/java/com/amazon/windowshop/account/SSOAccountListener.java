/*
 * Reacts to account-change broadcasts by clearing the web caches and forwarding a copy of the
 * intent to BackgroundAccountService. That IntentService handles queued intents one at a time on
 * its worker thread. It resets per-user flags, then reads the current account. With an account, it
 * registers the account's key mapping and either maps an auth pool or syncs cookies, depending on
 * whether the pools differ. With none, it clears scratchpad state, syncs cookies, resets app
 * status and tells activities to terminate.
 */
package com.amazon.windowshop.account;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.MAPBroadcastReceiver;
import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.fling.scratchpad.ScratchpadStateManager;
import com.amazon.windowshop.gno.linktree.LinkTreeModel;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * Receives account change broadcasts and handles them in a background service.
 */
public class SSOAccountListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Clear web caches before handling the account change.
        WindowshopWebView.clearCaches(AndroidPlatform.getInstance().getApplicationContext());

        // The copy keeps the action and extras and changes only the target class, so the service
        // sees the same data as the broadcast.
        Intent forwardedIntent = new Intent(intent);
        forwardedIntent.setClass(context.getApplicationContext(), BackgroundAccountService.class);
        context.getApplicationContext().startService(forwardedIntent);
    }

    public static final class BackgroundAccountService extends IntentService {
        public BackgroundAccountService() {
            // The name passed to the superclass names the worker thread.
            super("Windowshop.SSO");
        }

        @Override
        protected void onHandleIntent(final Intent intent) {
            // Every account change resets the started-once flag and the 1-Click first-sign-in
            // state before the action is examined.
            final AndroidDataStore dataStore = AndroidDataStore.getInstance(this);

            // Reset app startup flag for new user
            dataStore.putBoolean("appStartedOnceForUserCorPfm", false);

            // Reset one-click to not attempt auto activation on first sign-in.
            OneClickController.resetOneClickAutoActivationOnFirstSignIn();

            // Converts the broadcast to its backwards compatible form; when that yields null, the
            // original intent is used.
            Intent backwardsCompatibleIntent = MAPBroadcastReceiver.constructBackwardsCompatibleIntent(
                    getApplicationContext(), intent);
            if (backwardsCompatibleIntent == null) {
                backwardsCompatibleIntent = intent;
            }
            String action = backwardsCompatibleIntent.getAction();
            // An added account pauses half a second before the account is read, except where
            // Device.isKindle() is true. Removed accounts clear the link tree model only on those
            // devices.
            if ("com.amazon.dcp.sso.action.account.added".equals(action) && !Device.isKindle()) {
                try {
                    Thread.sleep(500); // HACK
                } catch (InterruptedException e) {
                    // Do nothing
                }
            } else if ("com.amazon.dcp.sso.action.account.removed".equals(action)
                    || "com.amazon.dcp.sso.action.secondary.account.removed".equals(action)) {
                if (Device.isKindle()) {
                    LinkTreeModel.clearInstance();
                }
            }

            // The account read here, not the intent's action, decides the branch, so a broadcast
            // that leaves no account always takes the de-registered path.
            String newAccount = SSO.getAmazonAccount(getApplicationContext());
            if (!TextUtils.isEmpty(newAccount)) {
                String newPreference;
                String originalPreference;

                // Stays false where Device.isKindle() is true, so those devices always take the
                // else branch below.
                boolean shouldSyncXMainCookies = false;
                if (!Device.isKindle()) {
                    if (!TextUtils.isEmpty(newAccount)) {
                        originalPreference = SSO.getAuthPoolForCurrentLocale();
                        newPreference = SSO.getAuthPoolFromAccount(newAccount);

                        // An empty pool from the account becomes a fixed default before comparing.
                        // Example: locale pool P with an empty account pool gives the default,
                        // which differs from P, so the mapping below is made with the pool the
                        // account reports.
                        if (TextUtils.isEmpty(newPreference)) {
                            newPreference = "Amazon";
                        }

                        if (!newPreference.equals(originalPreference)) {
                            shouldSyncXMainCookies = true;
                        }
                    }
                }

                // A differing pool registers the mapping with the account's pool and skips the
                // cookie sync; a matching pool registers the plain mapping and then syncs.
                if (shouldSyncXMainCookies) {
                    SSO.addAccountCustomKeyMapping(newAccount, SSO.getAuthPoolFromAccount(newAccount));
                } else {
                    SSO.addAccountCustomKeyMapping(newAccount);
                    if (!Device.isKindle()) {
                        SSO.syncXMainCookie();
                    } else {
                        // Wait for the account cookie to be synced.
                        AccountCookieSyncManager.syncAndWait(this, true);
                        // The registered flag is stored only after syncAndWait returns.
                        dataStore.putBoolean("ssoAccountRegistered", true);
                    }
                }
            } else {
                // No accounts, user must have de-registered.

                // Clear scratchpad state.
                ScratchpadStateManager.clearAllScratchpadState(this);

                // Sync account cookies, reset app status and terminate activities.
                AccountCookieSyncManager.syncAndWait(this, true);
                // The status reset and termination broadcast come only after the cookie sync has
                // finished.
                WSAppUtils.resetStatus();
                ActivityTerminationReceiver.sendTerminationBroadcast(this);
            }
        }
    }

}
