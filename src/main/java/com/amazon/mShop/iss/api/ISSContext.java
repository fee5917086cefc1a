/*
 * Mutable per-box state kept as plain fields with getters and setters; callers write and read it,
 * and nothing here calls out. Two flags start true, forceUpdatePastSearches and firstTimeEnter;
 * the other booleans start false and the strings start null. getSearchAlias is the only accessor
 * that changes its value on the way out: it falls back to "aps" when the stored alias is null or
 * empty.
 */
package com.amazon.mShop.iss.api;

/**
 * The state that a search box shares with its suggestions: the department, session and customer
 * that suggestions are asked for, which entry actions the box offers, and what has been logged.
 */
public class ISSContext {

    /**
     * Stored apart from searchAlias; nothing in this class ties the two together.
     */
    private String currentDepartment;
    private String searchAlias;
    private String sessionId;
    private String directedId;
    /**
     * Starts true, so a reader sees a forced update until some caller sets it to false.
     */
    private boolean forceUpdatePastSearches = true;
    /**
     * Both start false and only their setters change them, so any once-only logging depends on
     * callers setting them.
     */
    private boolean firstKeystrokeLogged;
    private boolean firstSuggestionLogged;
    /**
     * Starts true, like forceUpdatePastSearches and unlike the other flags.
     */
    private boolean firstTimeEnter = true;
    /**
     * voiceEnabled, barcodeEnabled, snapItEnabled and flowEnabled all start false, so each stays
     * off until it is set.
     */
    private boolean voiceEnabled;
    private boolean barcodeEnabled;
    private boolean snapItEnabled;
    private boolean flowEnabled;
    private boolean showBarcodeIconForFlow;

    public String getCurrentDepartment() {
        return currentDepartment;
    }

    public void setCurrentDepartment(final String currentDepartment) {
        this.currentDepartment = currentDepartment;
    }

    /** @return the search alias that suggestions are asked in ("aps" for all departments) */
    public String getSearchAlias() {
        // Null and empty both map to the default: after setSearchAlias(""), this returns "aps". A
        // string of spaces is not empty, so it comes back as it is.
        return searchAlias == null || searchAlias.isEmpty() ? "aps" : searchAlias;
    }

    public void setSearchAlias(final String searchAlias) {
        // Stores the raw value, null included; the default is applied only when the alias is read.
        this.searchAlias = searchAlias;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDirectedId() {
        return directedId;
    }

    public void setDirectedId(final String directedId) {
        this.directedId = directedId;
    }

    public boolean isForceUpdatePastSearches() {
        return forceUpdatePastSearches;
    }

    public void setForceUpdatePastSearches(final boolean forceUpdatePastSearches) {
        this.forceUpdatePastSearches = forceUpdatePastSearches;
    }

    public boolean isFirstKeystrokeLogged() {
        return firstKeystrokeLogged;
    }

    public void setIsFirstKeystrokeLogged(final boolean firstKeystrokeLogged) {
        this.firstKeystrokeLogged = firstKeystrokeLogged;
    }

    public boolean isFirstSuggestionLogged() {
        return firstSuggestionLogged;
    }

    public void setFirstSuggestionLogged(final boolean firstSuggestionLogged) {
        this.firstSuggestionLogged = firstSuggestionLogged;
    }

    public boolean isFirstTimeEnter() {
        return firstTimeEnter;
    }

    public void setFirstTimeEnter(final boolean firstTimeEnter) {
        this.firstTimeEnter = firstTimeEnter;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public void setVoiceEnabled(final boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    public boolean isBarcodeEnabled() {
        return barcodeEnabled;
    }

    public void setBarcodeEnabled(final boolean barcodeEnabled) {
        this.barcodeEnabled = barcodeEnabled;
    }

    public boolean isSnapItEnabled() {
        return snapItEnabled;
    }

    public void setSnapItEnabled(final boolean snapItEnabled) {
        this.snapItEnabled = snapItEnabled;
    }

    public boolean isFlowEnabled() {
        return flowEnabled;
    }

    public void setFlowEnabled(final boolean flowEnabled) {
        this.flowEnabled = flowEnabled;
    }

    public boolean isShowBarcodeIconForFlow() {
        return showBarcodeIconForFlow;
    }

    /**
     * Stored separately from flowEnabled and barcodeEnabled; nothing here links these values.
     */
    public void setShowBarcodeIconForFlow(final boolean showBarcodeIconForFlow) {
        this.showBarcodeIconForFlow = showBarcodeIconForFlow;
    }
}
