package com.amazon.mobile.mash.appcontext;

/**
 * The app's capabilities that web pages may ask about, from the app's {@link CapabilityManager}.
 */
public final class Capability {
    private static CapabilityManager sCapabilityManager;

    private Capability() {
    }

    static synchronized void init(CapabilityManager capabilityManager) {
        sCapabilityManager = capabilityManager;
    }

    public static synchronized CapabilityManager getCapabilityManager() {
        return sCapabilityManager;
    }
}
