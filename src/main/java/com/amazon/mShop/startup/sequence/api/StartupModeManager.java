package com.amazon.mShop.startup.sequence.api;

/**
 * Tells how the app is starting: for the first time after install (cold), for the first time
 * after an update (upgrade), or again (warm).
 */
public interface StartupModeManager {

    boolean isColdBoot();

    boolean isUpgradeBoot();

    boolean isWarmBoot();

    /**
     * Works out the boot mode from what the last completed start recorded.
     */
    void detectBootMode();

    /**
     * The gateway (home) screen is up: this start is complete, and later starts are warm.
     */
    void updateBootModeFromGatewayActivity();

    /**
     * An app activity started; a gateway activity completes the start.
     */
    void updateBootModeFromAmazonActivity(boolean isGatewayActivity);

    /**
     * The start was cancelled before it completed; the next start is detected again.
     */
    void onBootCancelled();
}
