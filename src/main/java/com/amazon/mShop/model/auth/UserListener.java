package com.amazon.mShop.model.auth;

/**
 * Told when the signed-in user changes; see {@link User#addUserListener(UserListener)}.
 */
public interface UserListener {

    void userSignedIn(User user);

    void userSignedOut();

    /**
     * The signed-in user's details changed, or the user was cleared (null).
     */
    void userUpdated(User user);
}
