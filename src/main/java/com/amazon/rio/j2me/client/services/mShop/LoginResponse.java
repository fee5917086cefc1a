/*
 * Pairs the account data from a login with an optional notification. Either can be null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LoginResponse {

    public LoginData loginData;
    /**
     * Public and held by reference, so it is the same object the decoder or caller supplied.
     */
    public Notification notification;

    public LoginResponse() {
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData value_) {
        this.loginData = value_;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification value_) {
        this.notification = value_;
    }

}
