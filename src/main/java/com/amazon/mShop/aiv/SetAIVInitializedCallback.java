package com.amazon.mShop.aiv;

@SuppressWarnings("PMD.UncommentedEmptyConstructor")
public class SetAIVInitializedCallback implements AmazonInstantVideoProxy.AmazonInstantVideoProxyCallback {

    /**
     * AIVAvailabilityUtils that is used to update AIV availability helper
     */
    private final AIVAvailabilityUtils mAIVAvailabilityUtils;

    /**
     * Constructor
     */
    public SetAIVInitializedCallback() {
        mAIVAvailabilityUtils = AIVAvailabilityUtils.getInstance();
    }

    /**
     * Callback for aiv initialization
     */
    @Override
    public void onAIVInitialized(final boolean success) {
        // Both outcomes are forwarded, so a failed initialization is recorded as false rather than
        // skipped.
        mAIVAvailabilityUtils.setIsAIVInitialized(success);
    }

}
