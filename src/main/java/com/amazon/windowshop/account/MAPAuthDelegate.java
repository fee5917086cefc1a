/*
 * Supplies one shared authentication delegate whose login launches MAPLoginActivity for a result,
 * with request code 0.
 */
package com.amazon.windowshop.account;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.model.auth.UserSubscriber;

/**
 * Authentication delegate that performs login by starting the MAPLoginActivity.
 */
public final class MAPAuthDelegate implements BaseActivity.AuthenticationDelegate {

    private static final BaseActivity.AuthenticationDelegate sInstance = new MAPAuthDelegate();

    public static synchronized BaseActivity.AuthenticationDelegate getAuthenticationDelegate() {
        return sInstance;
    }

    @Override
    public void doLogin(final UserSubscriber.Callback callback, Activity activity,
        final boolean forceGoHome) {
        final Intent authChallengeIntent = new Intent();
        authChallengeIntent.setClass(activity, MAPLoginActivity.class);
        // MAPLoginActivity reads this key, defaulting to false, and passes it on when registering
        // a user.
        authChallengeIntent.putExtra("force_go_home", forceGoHome);
        activity.startActivityForResult(authChallengeIntent, 0);
    }

}
