package com.amazon.mShop.android.weblab.redstone;

import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.weblab.mobile.IMobileWeblab;

/**
 * The tablet's experiments on the Redstone weblab client ({@link RedstoneWeblabController}). Each
 * weblab name is the constant's own name; every experiment defaults to control "C". A local-only
 * experiment is decided on the device and never sent in the experiment cookie.
 */
public enum RedstoneExperiment {
    MODALLESS(false),
    DISABLE_KSO_PREWARM_IMPRESSION_METRICS(false),
    PIE(false);

    private static final String CONTROL = "C";

    private final boolean mLocalOnly;

    RedstoneExperiment(final boolean localOnly) {
        mLocalOnly = localOnly;
    }

    public String getWeblabName() {
        return name();
    }

    public boolean isLocalOnly() {
        return mLocalOnly;
    }

    public IMobileWeblab getWeblab() {
        return RedstoneWeblabController.getInstance().getWeblab(getWeblabName(), CONTROL);
    }

    /**
     * @return whether a debug override locks this experiment to a treatment
     */
    public boolean isWeblabLocked() {
        return RedstoneWeblabController.getInstance().isWeblabLocked(getWeblabName());
    }

    /**
     * Clears the debug override, so the experiment gets its assigned treatment again.
     */
    public void unlockAndSaveToDisk() {
        RedstoneWeblabController.getInstance().unlock(getWeblabName());
    }
}
