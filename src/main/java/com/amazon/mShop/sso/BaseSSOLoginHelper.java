package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amazon.mShop.core.MigrationActivity;

/**
 * This interface helper is designed for centralizing the different behaviors for
 * MAP login call in the platform of Native and NGP, controlling the key timing
 * for Cookie capturing and etc.
 */
public abstract class BaseSSOLoginHelper {

    /**
     * Create an instance of BaseSSOLoginHelper with the using platform.
     *
     * @param activity from NGP
     * @return The SSO login helper for current platform
     */
    public static BaseSSOLoginHelper newInstance(Activity activity) {
        // A MigrationActivity gets a helper built on its fragment. Every other Activity, including
        // subclasses of neither type, gets the SSOLoginHelper built on the activity itself.
        if (activity instanceof MigrationActivity) {
            return new SSOLoginHelperMigration(((MigrationActivity) activity).getFragment());
        } else {
            return new SSOLoginHelper(activity);
        }
    }

    /**
     * Implementations record the cookie state before the login call, so onSuccess and onError can
     * act on what changed.
     */
    public abstract void captureCurrentCookieState();

    public abstract void captureLoginInfoState();

    /**
     * Called when login successfully.
     * 
     * @param returnedBundle A bundle contains info about the returned metadata
     * from the framework
     */
    public abstract void onSuccess(Bundle returnedBundle);

    /**
     * Called when any error has happened during login.
     * 
     * @param returnedBundle A bundle contains info about the returned metadata
     * from the framework
     */
    public abstract void onError(Bundle returnedBundle);

    /**
     * Get current application context.
     *
     * @return application context.
     */
    public abstract Context getApplicationContext();

    /**
     * Get current input auth options bundle.
     *
     * @return auth options bundle.
     */
    public abstract Bundle getAuthOptionsParamBundle();

    /**
     * Dispatch the login request based on sign in type.
     * 
     * @param authOptionsBundle auth options bundle used to dispatch auth API
     */
    public abstract void dispatchThirdPartyLoginByType(Bundle authOptionsBundle);
}
