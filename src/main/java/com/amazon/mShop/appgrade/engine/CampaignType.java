package com.amazon.mShop.appgrade.engine;

/**
 * The kinds of campaign that the app asks the engine for.
 */
public enum CampaignType {
    /** Moves the customer to another app or version: web, native (SSNAP) or kill-switch screens. */
    MSHOP_ANDROID_MIGRATION,
    /** Runs background tasks that features register for. */
    MSHOP_BACKGROUND_TASK_EXECUTION
}
