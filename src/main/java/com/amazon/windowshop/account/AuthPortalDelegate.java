package com.amazon.windowshop.account;

import android.app.Activity;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.model.auth.UserSubscriber;

/**
 * An AuthenticationDelegate that signs in through the Auth-Portal login activity.
 */
public final class AuthPortalDelegate implements BaseActivity.AuthenticationDelegate {
    /**
     * Created once when the class loads, so every caller of the getter receives this same
     * instance.
     */
    private static final BaseActivity.AuthenticationDelegate sInstance = new AuthPortalDelegate();

    /**
     * Get the singleton AuthenticationDelegate.
     * @return The singleton.
     */
    public static synchronized BaseActivity.AuthenticationDelegate getAuthenticationDelegate() {
        return sInstance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doLogin(final UserSubscriber.Callback callback, final Activity activity) {
        // Sign-in goes through OtterLoginActivity, which starts the login screen for a result on
        // the given activity.
        OtterLoginActivity.doLogin(callback, activity);
    }

}
