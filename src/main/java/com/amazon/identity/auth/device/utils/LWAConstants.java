package com.amazon.identity.auth.device.utils;

/**
 * Keys of the options bundle of an authorize call.
 */
public final class LWAConstants {
    private LWAConstants() {
    }

    public enum AUTHORIZE_BUNDLE_KEY {
        /** The sign-in region (a Region name). */
        REGION("region"),
        /** The stage of the sign-in service to use. */
        STAGE("stage"),
        /** Whether the sign-in page shows a progress bar while it loads. */
        SHOW_PROGRESS("showProgress");

        public final String val;

        AUTHORIZE_BUNDLE_KEY(final String name) {
            val = "com.amazon.identity.auth.device.authorization." + name;
        }
    }
}
