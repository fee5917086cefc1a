package com.amazon.clouddrive.library.authentication;

import android.content.Context;

import com.amazon.clouddrive.library.killswitch.KillSwitchGetter;

/**
 * Checks in the background that the signed-in customer can use Cloud Drive: the service must not
 * be switched off, and the account must be set up (setting it up if it is not).
 */
public class AccountStatusChecker {

    public interface AccountStatusCheckerCallback {
        void onSuccess();

        void onFailure();
    }

    private final Context mContext;
    private final AccountStatusCheckerCallback mCallback;

    public AccountStatusChecker(final Context context, final AccountStatusCheckerCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!KillSwitchGetter.checkKillSwitch() && AccountStateReceiver.setUpAccount()) {
                    mCallback.onSuccess();
                } else {
                    mCallback.onFailure();
                }
            }
        }, "CloudDriveAccountStatus").start();
    }
}
