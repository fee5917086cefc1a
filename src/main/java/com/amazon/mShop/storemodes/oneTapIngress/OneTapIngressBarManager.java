package com.amazon.mShop.storemodes.oneTapIngress;

import com.amazon.mShop.storemodes.configurations.StoreConfig;

/**
 * Manages whether the one tap ingress bar should be shown or not.
 */
public class OneTapIngressBarManager {

    private static final String TAG = OneTapIngressBarManager.class.getSimpleName();

    /**
     * Package-visible, so code in this package can read or replace the instance directly.
     */
    static OneTapIngressBarManager INSTANCE;

    /**
     * Indicates whether the one tap ingress bar should be shown or not
     */
    private boolean showOneTapIngressBar;

    /**
     * Store configuration for the store that is currently ingressed
     */
    private StoreConfig storeConfig;

    /**
     * Name of the previous navigation group when ingressing into store modes
     */
    private String previousNavigationGroupName;

    /**
     * Name of the previous navigation stack when ingressing into store modes
     */
    private String previousNavigationStackName;

    private OneTapIngressBarManager() {
        // Intentionally blank to implement singleton pattern.
    }

    /**
     * Gets the singleton instance of this class.
     * @return The only {@link OneTapIngressBarManager} instance.
     */
    public static synchronized OneTapIngressBarManager getInstance() {
        // Only creation is synchronized, so concurrent first calls share one instance; the getters
        // and setters below are not synchronized.
        if (INSTANCE == null) {
            INSTANCE = new OneTapIngressBarManager();
        }
        return INSTANCE;
    }

    /**
     * Gets the current store config
     * @return store config
     */
    public StoreConfig getStoreConfig() {
        return storeConfig;
    }

    /**
     * Sets the current store config
     * @param storeConfig store config for the currently ingressed store
     */
    public void setStoreConfig(final StoreConfig storeConfig) {
        // Null is accepted; the controller treats a null config as no store and returns early.
        this.storeConfig = storeConfig;
    }

    /**
     * Gets whether the one tap ingress bar should be shown or not
     * @return true if it should show, false otherwise
     */
    public boolean shouldShowOneTapIngressBar() {
        return showOneTapIngressBar;
    }

    /**
     * Sets whether the one tap ingress bar should be shown or not
     * @param showOneTapIngressBar boolean flag indicating whether it should show or not
     */
    public void setShowOneTapIngressBar(final boolean showOneTapIngressBar) {
        // Starts false, so the bar stays hidden until something sets it true; closing the bar sets
        // it back to false.
        this.showOneTapIngressBar = showOneTapIngressBar;
    }

    /**
     * Returns the name of the previous navigation group
     * @return name of the previous navigation group; null if this string is not available.
     */
    public String getPreviousNavigationGroupName() {
        return previousNavigationGroupName;
    }

    /**
     * Returns the name of the previous navigation stack
     * @return name of the previous navigation stack; null if this string is not available.
     */
    public String getPreviousNavigationStackName() {
        return previousNavigationStackName;
    }

    /**
     * Sets the name of the previous navigation group
     * @param previousNavigationGroupName string denoting the previous navigation group name
     */
    public void setPreviousNavigationGroupName(String previousNavigationGroupName) {
        // Stored as given without checks; null means the name is not available.
        this.previousNavigationGroupName = previousNavigationGroupName;
    }

    /**
     * Sets the name of the previous navigation stack
     * @param previousNavigationStackName string denoting the previous navigation stack name
     */
    public void setPreviousNavigationStackName(String previousNavigationStackName) {
        // Stored as given without checks; null means the name is not available.
        this.previousNavigationStackName = previousNavigationStackName;
    }
}
