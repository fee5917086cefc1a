package com.amazon.mShop.aiv;

/**
 * Told once, when the initialization of Amazon Instant Video (AIV) has finished.
 */
public interface AIVInitializationCallback {

    void onAIVInitialized(boolean isInitializedSuccessfully);
}
