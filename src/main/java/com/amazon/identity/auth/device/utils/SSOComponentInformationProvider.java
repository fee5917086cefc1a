/*
 * Defines the SSO component types, each tied to the intent action its information service answers,
 * plus a holder pairing a type with the version that service reports.
 */
package com.amazon.identity.auth.device.utils;

public final class SSOComponentInformationProvider {
    static final String TAG = SSOComponentInformationProvider.class.getName();

    private SSOComponentInformationProvider() {
    }

    public enum SSOComponentType {
        /**
         * SSOComponentInformationCallable builds the intent it binds with from this action string.
         */
        ComponentTypeSSO ("com.amazon.dcp.sso.action.SSO_POST_SPLIT_INFORMATION");

        private String mAction;
        SSOComponentType(final String action) {
            mAction = action;
        }

        public final String getAction() {
            return mAction;
        }
    }

    public static class SSOComponentInformation {
        private int mVersion;
        private SSOComponentType mType;

        public SSOComponentInformation(final SSOComponentType type, final int version) {
            mVersion = version;
            mType = type;
        }
    }
}
