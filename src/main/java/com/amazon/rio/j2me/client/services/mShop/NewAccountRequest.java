/*
 * Holds the details sent to create an account: name, email, password, pronunciation, captcha id
 * and answer, a forceMase flag and a date of birth. Every field is public, and only some have
 * setters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class NewAccountRequest {
    public String fullName;
    public String email;
    public String password;
    public String pronunciation;
    public String captchaId;
    public String captchaResponse;
    /**
     * Boxed, so it stays null until set, unlike a primitive boolean.
     */
    public Boolean forceMase;
    public Date dob;

    public void setFullName(final String value) {
        this.fullName = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String value) {
        this.email = value;
    }

    public void setPassword(final String value) {
        this.password = value;
    }

    public void setPronunciation(final String value) {
        this.pronunciation = value;
    }

    public void setForceMase(final Boolean value) {
        this.forceMase = value;
    }
}
