/*
 * Holds, in plain mutable fields, the values that start the flow state engine and the visual
 * search endpoints. Callers set what they have, and readers get each value back as it was stored.
 * No setter checks, trims or defaults its argument, so each getter returns null until its setter
 * has run. The last call to a setter wins, and nothing here guards the fields against calls from
 * several threads at once.
 */
package com.valrorel.android.engine.library.fragments;

import com.a9.mobile.api.auth.ClientAccountInfo;

/**
 * What the flow state engine and the visual search endpoints are started with: the client account,
 * the servers, the session and customer, the locale and the current mode. The text and error
 * reporting servers have no setter in this app: they stay unset and the engine goes without them.
 */
public class FlowStateEngineParameters {

    /**
     * Kept by reference. The object passed to setCredentials is the one getCredentials returns, so
     * later changes made to it through either reference show through.
     */
    private ClientAccountInfo mCredentials;
    private String mImageServerUrl;
    private String mTextServerUrl;
    private String mErrorReportingUrl;
    private String mStyleSnapServerUrl;
    private String mVisualSearchServerUrl;
    private String mAmazonSessionId;
    private String mLocale;
    private String mAmznObfuscatedCustomerId;
    private String mCardsVersion;
    private String mClientMessageVersion;
    /**
     * Written by setCurrentMode and read by getCurrMode. The two method names differ, but they
     * share this one field.
     */
    private String mCurrMode;

    public void setCredentials(final ClientAccountInfo credentials) {
        mCredentials = credentials;
    }

    public ClientAccountInfo getCredentials() {
        return mCredentials;
    }

    /**
     * A null argument is stored as given and clears the earlier value, so a later
     * getImageServerUrl returns null.
     */
    public void setImageServerUrl(final String imageServerUrl) {
        mImageServerUrl = imageServerUrl;
    }

    public String getImageServerUrl() {
        return mImageServerUrl;
    }

    public String getTextServerUrl() {
        return mTextServerUrl;
    }

    public String getErrorReportingUrl() {
        return mErrorReportingUrl;
    }

    public void setStyleSnapServerUrl(final String styleSnapServerUrl) {
        mStyleSnapServerUrl = styleSnapServerUrl;
    }

    public void setVisualSearchServerUrl(final String visualSearchServerUrl) {
        mVisualSearchServerUrl = visualSearchServerUrl;
    }

    public String getVisualSearchServerUrl() {
        return mVisualSearchServerUrl;
    }

    public void setAmazonSessionId(final String amazonSessionId) {
        mAmazonSessionId = amazonSessionId;
    }

    public String getAmazonSessionId() {
        return mAmazonSessionId;
    }

    public void setLocale(final String locale) {
        mLocale = locale;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setAmznObfuscatedCustomerId(final String amznObfuscatedCustomerId) {
        mAmznObfuscatedCustomerId = amznObfuscatedCustomerId;
    }

    public String getAmznObfuscatedCustomerId() {
        return mAmznObfuscatedCustomerId;
    }

    public void setCardsVersion(final String cardsVersion) {
        mCardsVersion = cardsVersion;
    }

    public String getCardsVersion() {
        return mCardsVersion;
    }

    public void setClientMessageVersion(final String clientMessageVersion) {
        mClientMessageVersion = clientMessageVersion;
    }

    public String getClientMessageVersion() {
        return mClientMessageVersion;
    }

    public void setCurrentMode(final String currentMode) {
        mCurrMode = currentMode;
    }

    public String getCurrMode() {
        return mCurrMode;
    }
}
