package com.amazon.windowshop.account;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.android.ActivityTerminationReceiver;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * Resets the cookies and account state in the background after a locale change.
 */
public class LocaleChangeService extends IntentService {

    public LocaleChangeService() {
        super("LocaleChangeService");
    }


    /**
     * Clears cookies, switches the locale to the PFM default and resyncs the account.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, so blocking in syncAndWait does not hold
        // the main thread.
        final Context ctx = getApplicationContext();
        AndroidDataStore.getInstance(ctx).putBoolean("appStartedOnceForUserCorPfm", false);
        ActivityTerminationReceiver.sendTerminationBroadcast(ctx);

        // Cookies are cleared and the locale switched before the forced sync, so the fetch runs
        // for the new locale's state.
        WSAppUtils.clearCookiesAndGlobals(ctx);

        CORPFMUtils.switchWindowshopLocaleToPfmDefault(ctx);

        //reset cookies and re-login if logged in
        CookieBridge.initializeWebViewCookies(ctx);

        AccountCookieSyncManager.syncAndWait(ctx, true);

    }
}
