package com.amazon.windowshop.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.windowshop.util.Device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An activity that registers or authenticates the customer through SSO on a background thread
 * and finishes with the result.
 */
public class MAPLoginActivity extends Activity {

    private final String TAG = MAPLoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent launchIntent = getIntent();

        // The work runs off the main thread because the SSO calls and syncAndWait block.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Context context = getApplicationContext();
                // if there's no logged in account then try to register the device
                if (!SSO.hasAmazonAccount(context)) {

                    final boolean gohome;
                    if (launchIntent == null) {
                        gohome = false;
                    } else {
                        // A missing launch intent means gohome is false.
                        gohome = launchIntent.getBooleanExtra("force_go_home", false);
                    }
                    SSO.registerUser(MAPLoginActivity.this, false, gohome);

                    // Outside Kindle the activity is left as it is after registration.
                    if(!Device.isKindle()) {
                        return;
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                // Already logged in: outside Kindle, make sure we have a valid
                // authenticated session.
                if (!Device.isKindle()) {
                    // The callbacks finish the activity themselves; the return below stops the
                    // fall-through to RESULT_OK.
                    SSO.authenticateWithUi(MAPLoginActivity.this, new Callback()
                    {
                        @Override
                        public void onError(Bundle arg0) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }

                        @Override
                        public void onSuccess(Bundle arg0) {
                            // Blocks this callback's thread until the forced sync signals
                            // completion.
                            AccountCookieSyncManager.syncAndWait(context, true);

                            // Done
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    return;
                } else { // kindle
                    // Request cookies for the signed in account.
                    AccountCookieSyncManager.syncAndWait(context, true);
                }

                // Done
                setResult(RESULT_OK);
                // The Kindle path gets here after syncAndWait returns, and reports RESULT_OK
                // whether the sync succeeded or not.
                finish();
            }
        });
        executor.shutdown();
    }
}
