/*
 * Fetches an auth token on demand from caller-supplied functions and keeps the last one fetched.
 * Each refreshAndGetAuthToken call first checks that an account id is present. It then asks the
 * validity supplier whether the current token is valid, using the non-blocking fetch when it is
 * and the blocking fetch otherwise. The Builder collects the four suppliers, and authToken always
 * starts as null.
 */
package com.amazon.mshop.push.reporting.reportingservice;

import android.os.SystemClock;
import android.util.Log;

import com.google.common.base.Supplier;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * This class refresh and store Auth Token given an account supplier.
 */
public class OAuthLifeCycleManager {

    private static final String TAG = OAuthLifeCycleManager.class.getSimpleName();
    private final Supplier<String> accessTokenNonBlockingSupplier;
    private final Supplier<String> accessTokenBlockingSupplier;
    private final Supplier<Boolean> accessTokenValiditySupplier;
    private final Supplier<String> accountIdSupplier;
    /**
     * Keeps the most recent token; it is left unchanged when no account is present or a supplier
     * throws, so an older token can be returned.
     */
    private String authToken;

    private OAuthLifeCycleManager(Supplier<String> accessTokenNonBlockingSupplier, Supplier<String> accessTokenBlockingSupplier,
                                  Supplier<Boolean> accessTokenValiditySupplier,
                                  Supplier<String> accountIdSupplier, String authToken) {
        this.accessTokenNonBlockingSupplier = accessTokenNonBlockingSupplier;
        this.accessTokenBlockingSupplier = accessTokenBlockingSupplier;
        this.accountIdSupplier = accountIdSupplier;
        this.accessTokenValiditySupplier = accessTokenValiditySupplier;
        this.authToken = authToken;
    }

    private void refreshOAuthToken() {
        try {
            final String userID = accountIdSupplier.get();
            // A null or empty account id skips the fetch entirely.
            if (!StringUtils.isEmpty(userID)) {
                // elapsedRealtime counts wall-clock time, so time spent blocked waiting for a
                // token is part of the logged figure.
                long timer0 = SystemClock.elapsedRealtime();
                // The Boolean is unboxed here, so a null validity result throws and is caught
                // below, leaving authToken as it was.
                if (accessTokenValiditySupplier.get()) {
                    authToken = accessTokenNonBlockingSupplier.get();
                } else {
                    authToken = accessTokenBlockingSupplier.get();
                }
                Log.d(TAG, String.format(Locale.US, "Token refreshed in %d ms",
                        SystemClock.elapsedRealtime() - timer0));
            } else {
                Log.d(TAG, "Cannot get token as no user logged in.");
            }
        } catch (Exception e) {
            // Any failure from the suppliers is logged and swallowed, so a refresh never throws to
            // its caller.
            Log.e(TAG, "Can't get token: " + e.getMessage(), e);
        }
    }

    /**
     * The refresh runs on every call, so each caller may wait on a blocking token fetch.
     */
    String refreshAndGetAuthToken() {
        refreshOAuthToken();
        return authToken;
    }

    public static class Builder {
        private Supplier<String> accessTokenNonBlockingSupplier;
        private Supplier<String> accessTokenBlockingSupplier;
        private Supplier<Boolean> accessTokenValiditySupplier;
        private Supplier<String> accountIdSupplier;
        /**
         * No setter exists for this field, so every built manager starts with no token until its
         * first successful refresh.
         */
        private String authToken = null;

        public Builder setAccessTokenNonBlockingSupplier(Supplier<String> accessTokenNonBlockingSupplier) {
            this.accessTokenNonBlockingSupplier = accessTokenNonBlockingSupplier;
            return this;
        }

        public Builder setAccessTokenBlockingSupplier(Supplier<String> accessTokenBlockingSupplier) {
            this.accessTokenBlockingSupplier = accessTokenBlockingSupplier;
            return this;
        }

        public Builder setAccessTokenValiditySupplier(Supplier<Boolean> accessTokenValiditySupplier) {
            this.accessTokenValiditySupplier = accessTokenValiditySupplier;
            return this;
        }

        public Builder setAccountIdSupplier(Supplier<String> accountIdSupplier) {
            this.accountIdSupplier = accountIdSupplier;
            return this;
        }

        /**
         * Unset suppliers are passed on as null; the first refresh then throws inside the try
         * block, and the failure is only logged.
         */
        public OAuthLifeCycleManager build() {
            return new OAuthLifeCycleManager(accessTokenNonBlockingSupplier, accessTokenBlockingSupplier,
                    accessTokenValiditySupplier, accountIdSupplier, authToken);
        }
    }
}
