package com.amazon.windowshop.fling;

/**
 * Fling Module FlingBindingManager.
 * This class is responsible for managing application specific runtime bindings.
 */
public class FlingBindingManager {
    private FlingBinding mBinding;
    private static FlingBindingManager sManager = null;

    public static FlingBindingManager getInstance() {
        if (sManager == null) {
            sManager = new FlingBindingManager();
        }
        return sManager;
    }

    private FlingBindingManager() {
        // Empty Constructor for Singleton
    }

    public void setBinding(FlingBinding newBinding) {
        mBinding = newBinding;
    }

    /**
     * Returns null until setBinding is called. FlingController reads bStartup from it when a
     * logged-out user starts a fling.
     */
    public FlingBinding binding() {
        return mBinding;
    }
}
