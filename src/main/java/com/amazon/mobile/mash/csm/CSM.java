package com.amazon.mobile.mash.csm;

/**
 * Entry point of client-side metrics (CSM) for native screens.
 */
public final class CSM {
    private CSM() {
    }

    /**
     * Starts a transition measured in the app; its timings are published when it stops.
     */
    public static CSMTransition startLocalTransition() {
        final CSMTransition transition = new CSMTransition();
        transition.mark("transitionStart");
        return transition;
    }
}
