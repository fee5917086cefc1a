/*
 * Carries the values sent with a login: email, password, a device name and a notification target.
 * Every field is public, so it can be set without the setters, and none is validated.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class LoginRequest {

    public String email;
    /**
     * Held as a plain String for as long as this object lives.
     */
    public String password;
    public String oneClickDeviceName;
    /**
     * Null unless set, and passed on as is to whatever encodes the request.
     */
    public NotificationTarget notificationTarget;

    public LoginRequest() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value_) {
        this.email = value_;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value_) {
        this.password = value_;
    }

    public String getOneClickDeviceName() {
        return oneClickDeviceName;
    }

    public void setOneClickDeviceName(String value_) {
        this.oneClickDeviceName = value_;
    }

    public NotificationTarget getNotificationTarget() {
        return notificationTarget;
    }

    public void setNotificationTarget(NotificationTarget value_) {
        this.notificationTarget = value_;
    }

}
