package com.amazon.mShop.sso;

import static org.junit.Assert.assertFalse;

import com.amazon.mShop.model.auth.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing out reaches the app's user listeners, among them the sign-in event logger, whose sign-out
 * event reads the logging configuration that the app builds at start.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signOutReachesTheListenersAndLeavesNoUser() {
        User.userSignedIn(new User("Someone"));

        User.userSignedOut();

        assertFalse(User.isLoggedIn());
    }
}
