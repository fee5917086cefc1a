package com.amazon.identity.auth.device.authorization.api;

/**
 * Keys of the authorization parameter and result bundles.
 */
public final class AuthzConstants {
    private AuthzConstants() {
    }

    public enum BUNDLE_KEY {
        /** In a result bundle: marks a cancel (the int cause). */
        CAUSE_ID("causeId"),
        /** Return the authorization code instead of exchanging it for tokens. */
        RETURN_CODE("returnCode"),
        /** Check the calling app's API key. */
        CHECK_API_KEY("checkApiKey"),
        /** Extra parameters of the authorization URL (a bundle). */
        EXTRA_URL_PARAMS("extraUrlParams"),
        /** The version of the SSO library that asks. */
        SSO_VERSION("ssoVersion");

        public final String val;

        BUNDLE_KEY(final String name) {
            val = "com.amazon.identity.auth.device.authorization." + name;
        }
    }
}
