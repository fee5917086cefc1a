/*
 * Holds one menu group's debug overrides as a mutable bean: a remote-data switch, an endpoint
 * choice, a custom host, a sandbox id and two interval override flags. Group and menu names are
 * fixed at construction, and RDCDebugService joins them as "group_menu" to key these objects in
 * memory and in the Gson JSON it writes to shared preferences. RDCDebugConfig reads the flags and
 * endpoint values to override the settings it wraps.
 */
package com.amazon.mShop.menu.rdc.debug;

import com.amazon.mShop.menu.rdc.config.RDCConfig;

/**
 * Defines data configuration attributes
 * that the developer activity can use to persist settings for the
 * RDC debugger components.
 */
public class RDCDebugAttributes {
    private String mGroupName;
    private String mMenuName;
    private boolean mShouldOverrideRefreshInterval;
    private boolean mShouldOverrideRemoteFetchInterval;
    private boolean mShouldUseRemoteData;
    /**
     * Null until set; RDCDebugConfig passes it as is to getDebugRemoteEndpoint.
     */
    private String mCustomHost;
    /**
     * Null until set, and passed on unchanged just like the custom host.
     */
    private String mSandboxId;
    private RDCConfig.RDCEndpoint mEndpoint;

    /**
     * Defaults: remote data off, PROD endpoint and both interval overrides off, so new attributes
     * change nothing about intervals. Host and sandbox stay null.
     */
    public RDCDebugAttributes(String groupName, String menuName) {
        this.mGroupName = groupName;
        this.mMenuName = menuName;

        this.mShouldUseRemoteData = false;
        this.mEndpoint = RDCConfig.RDCEndpoint.PROD;
        this.mShouldOverrideRefreshInterval = false;
        this.mShouldOverrideRemoteFetchInterval = false;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public boolean shouldUseRemoteData() {
        return mShouldUseRemoteData;
    }

    public void setUseRemoteData(boolean shouldUseRemoteData) {
        this.mShouldUseRemoteData = shouldUseRemoteData;
    }

    public RDCConfig.RDCEndpoint getEndpoint() {
        return mEndpoint;
    }

    public void setEndpoint(RDCConfig.RDCEndpoint endpoint) {
        this.mEndpoint = endpoint;
    }

    public boolean shouldOverrideRefreshInterval() {
        return mShouldOverrideRefreshInterval;
    }

    public void setShouldOverrideRefreshInterval(boolean shouldOverrideRefreshInterval) {
        this.mShouldOverrideRefreshInterval = shouldOverrideRefreshInterval;
    }

    public boolean shouldOverrideRemoteFetchInterval() {
        return mShouldOverrideRemoteFetchInterval;
    }

    public void setShouldOverrideRemoteFetchInterval(boolean shouldOverrideRemoteFetchInterval) {
        this.mShouldOverrideRemoteFetchInterval = shouldOverrideRemoteFetchInterval;
    }

    public String getCustomHost() {
        return mCustomHost;
    }

    public String getSandboxId() {
        return mSandboxId;
    }

    public void setCustomHost(String customHost) {
        mCustomHost = customHost;
    }

    public void setSandboxId(String mSandboxId) {
        this.mSandboxId = mSandboxId;
    }
}
