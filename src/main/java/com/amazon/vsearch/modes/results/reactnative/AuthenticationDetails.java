/*
 * Collects four authentication strings through setters and copies them into an Android Bundle
 * under fixed keys. The React Native response helper nests that bundle under
 * AUTHENTICATION_DETAILS. The getters are private because toBundle is the only way to read the
 * values. A value that was never set is put into the bundle as null.
 */
package com.amazon.vsearch.modes.results.reactnative;

import android.os.Bundle;

public class AuthenticationDetails {
    private static final String USER_NAME = "userName";
    private static final String AUTHENTICATION_TOKEN = "authenticationToken";
    private static final String APP_NAME = "appName";
    private static final String TIME_STAMP = "timeStamp";

    /**
     * Public key under which callers nest the whole bundle; the four private constants are the
     * keys inside it.
     */
    public static final String AUTHENTICATION_DETAILS = "AuthenticationDetails";

    private String userName;
    private String authenticationToken;
    private String appName;
    private String timeStamp;

    private String getAppName() {
        return appName;
    }

    private String getAuthenticationToken() {
        return authenticationToken;
    }

    private String getTimeStamp() {
        return timeStamp;
    }

    private String getUserName() {
        return userName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Builds a new Bundle on every call, so later setter calls do not change a bundle that was
     * already returned.
     */
    public Bundle toBundle(){
        Bundle authenticationDetailsBundle = new Bundle();
        authenticationDetailsBundle.putString(APP_NAME, getAppName());
        authenticationDetailsBundle.putString(AUTHENTICATION_TOKEN, getAuthenticationToken());
        authenticationDetailsBundle.putString(TIME_STAMP,getTimeStamp());
        authenticationDetailsBundle.putString(USER_NAME,getUserName());
        return authenticationDetailsBundle;
    }
}
