package com.amazon.mShop.model.auth;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * Subscriber for user sign-in notifications.
 */
public interface UserSubscriber extends GenericSubscriber {

    // Callback interface for sign-in results.
    public static interface Callback {

        // User successfully signed in.
        void userSuccessfullySignedIn();

        // User cancelled sign in.
        void userCancelledSignIn();

    }

    /**
     * The service call needs a signed-in user: a subscriber that can sign the user in starts the
     * sign-in, and the callback hears how it ended; others let the call go.
     */
    default void onRequiresUserLogin(Callback callback) {
    }

}
