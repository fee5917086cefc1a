/*
 * Supplies the auth token used for PFE calls: refreshAndGetAuthToken re-fetches the token through
 * injected suppliers and returns the cached authToken field. When an account id is present, the
 * validity supplier picks the non-blocking supplier (token still valid) or the blocking one (token
 * needs renewal), and the result overwrites the cached token. If no account id exists or a
 * supplier throws, the previous token stays and is returned. That token is null until a fetch
 * succeeds, since the Builder has no setter for it and passes null.
 */
package com.amazon.mobile.notifications.spear.reportingservice;

import android.os.SystemClock;
import android.util.Log;

import com.google.common.base.Supplier;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Class that generates OAuth token for authentication into PFE Services.
 */
public class OAuthLifeCycleManager {
    private static final String TAG = OAuthLifeCycleManager.class.getSimpleName();

    private final Supplier<String> accessTokenNonBlockingSupplier;
    private final Supplier<String> accessTokenBlockingSupplier;
    private final Supplier<String> accountIdSupplier;
    private final Supplier<Boolean> accessTokenValiditySupplier;
    private String authToken;

    private OAuthLifeCycleManager(
            Supplier<String> accessTokenNonBlockingSupplier,
            Supplier<String> accessTokenBlockingSupplier,
            Supplier<Boolean> accessTokenValiditySupplier,
            Supplier<String> accountIdSupplier,
            String authToken) {

        this.accessTokenNonBlockingSupplier = accessTokenNonBlockingSupplier;
        this.accessTokenBlockingSupplier = accessTokenBlockingSupplier;
        this.accountIdSupplier = accountIdSupplier;
        this.accessTokenValiditySupplier = accessTokenValiditySupplier;
        this.authToken = authToken;
    }

    /**
     * Refreshes the OAuth token for PFE service calls. This method must be called
     * on a different thread than the main thread because it calls a supplier that blocks.
     */
    private void refreshOAuthToken() {
        try {
            // StringUtils.isEmpty treats null and "" alike, so both count as no signed-in user and
            // leave authToken unchanged.
            if (!StringUtils.isEmpty(accountIdSupplier.get())) {
                // elapsedRealtime is monotonic, so the logged duration is not skewed by wall-clock
                // changes.
                long currentTime = SystemClock.elapsedRealtime();
                if (accessTokenValiditySupplier.get()) {
                    authToken = accessTokenNonBlockingSupplier.get();
                } else {
                    authToken = accessTokenBlockingSupplier.get();
                }
                long timeTaken = SystemClock.elapsedRealtime() - currentTime;

                Log.d(TAG, String.format(Locale.US,
                        "Token refreshed in %d ms", timeTaken));
            } else {
                Log.d(TAG, "Cannot get token as no user logged in.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't get token: " + e.getMessage(), e);
        }
    }

    /**
     * Refreshes the OAuth token and then returns it. Note that this is a blocking call because
     * this method needs to return the token synchronously.
     *
     * @return auth token
     */
    String refreshAndGetAuthToken() {
        // The refresh runs on the calling thread, so a caller on the main thread would block
        // whenever the blocking supplier is chosen.
        refreshOAuthToken();
        return authToken;
    }

    public static class Builder {
        private Supplier<String> accessTokenNonBlockingSupplier;
        private Supplier<String> accessTokenBlockingSupplier;
        private Supplier<Boolean> accessTokenValiditySupplier;
        private Supplier<String> accountIdSupplier;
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
         * Builds a new instance of OAuthLifeCycleManager.
         */
        public OAuthLifeCycleManager build() {
            // No supplier is checked here. Any supplier left unset stays null and only surfaces as
            // a caught failure inside refreshOAuthToken.
            return new OAuthLifeCycleManager(
                    this.accessTokenNonBlockingSupplier,
                    this.accessTokenBlockingSupplier,
                    this.accessTokenValiditySupplier,
                    this.accountIdSupplier,
                    this.authToken);
        }
    }
}
