package com.amazon.identity.auth.device.utils;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) keys of the authorization service's option
 * bundle.
 */
public final class MAPConstants {
    private MAPConstants() {
    }

    public enum SERVICE_BUNDLE_KEY {
        /** The extra authorization parameters of an authorize call (a bundle). */
        AUTHZ_PARAMS("authzParams");

        public final String val;

        SERVICE_BUNDLE_KEY(final String name) {
            val = "com.amazon.identity.auth.device.authorization." + name;
        }
    }
}
