package com.amazon.mShop.alexa.user;

/**
 * The customer as Alexa sees them.
 */
public interface AlexaUserService {

    /**
     * @return true when a customer is signed in to the app
     */
    boolean isLoggedIn();

    /**
     * @return true when the signed-in customer can be authenticated to Alexa (the app holds an
     * access token for them)
     */
    boolean isAuthenticated();
}
