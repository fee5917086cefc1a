/*
 * Receives user update, sign-in and sign-out callbacks and ignores all three, so no push state
 * changes with the user.
 */
package com.amazon.mshop.push.registration.extensions;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;

public class MShopUserListener implements UserListener {

    @Override
    public void userUpdated(User user) {
    }

    @Override
    public void userSignedIn(User user) {
    }

    @Override
    public void userSignedOut() {
    }
}
