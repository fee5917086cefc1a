/*
 * Lists Spotify metric keys as Metric constants. Only constants built with the two-argument
 * constructor and true can produce derived keys through withQualifiers; the others log an error
 * and report under their plain key.
 */
package com.amazon.alexamediaplayer.metrics;

import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.base.Joiner;

import javax.annotation.Nonnull;

public enum SpotifyMetrics implements IMetricsManager.Metric {
    GUEST_CONNECT_TIMEOUT("SpotifyGuestConnectTimeout"),
    PLAY_FAIL_NO_CONTEXT("SpotifyPlayFailNoContext"),
    PLAY_COUNT("SpotifyPlayCount"),
    TEARDOWN_LOGOUT_TIMER("SpotifyLogout"),
    LOGIN_ATTEMPT("SpotifyLoginAttemptCount"),
    LOGOUT_ATTEMPT("SpotifyLogoutAttemptCount"),
    CONNECT_LOGIN_ATTEMPT("SpotifyConnectLoginAttemptCount"),
    CONNECT_LOGOUT_ATTEMPT("SpotifyConnectLogoutAttempt"),
    LOGOUT_TIMEOUT_COUNT("SpotifyLogoutTimeout"),
    PLAY_URI_COUNT("SpotifyPlayUriCount"),
    CONNECT_GET_VARS_COUNT("SpotifyConnectGetVars"),
    INIT_FAILURE("SpotifyInitFailed"),
    COMMAND_EXPIRED("SpotifyCommandExpired"),
    WAIT_FOR_LOGGED_IN_COMMAND_SUCCESS("SpotifyLoggedInBlockedCommandSuccess"),

    //Qualifiers allowed for the next three metrics
    LOGIN_FAILED("SpotifyLoginFailed", true),
    GENERAL_ERROR("SpotifyGeneralError", true),
    SPOTIFY_CONNECT_INIT_SUCCESS_ON_ATTEMPT_NUM("SpotifyConnectRegistrationSuccessOnAttempt", true),
    SPOTIFY_CONNECT_INIT_SUCCESS("SpotifyConnectRegistrationSuccess"),
    SPOTIFY_CONNECT_SERVER_INIT_SUCCESS("SpotifyConnectServerInitSuccess");

    private final String key;
    /**
     * Defaults to false; only the two-argument constructor sets it.
     */
    private boolean qualifiersAllowed = false;

    private static final String TAG = AMPLogger.tagForClass(SpotifyMetrics.class);

    private static final Joiner QUALIFIER_JOINER = Joiner.on("_");

    private SpotifyMetrics(final String key){
        this.key = key;
    }

    private SpotifyMetrics(final String key, final boolean qualifiersAllowed){
        this.key = key;
        this.qualifiersAllowed = qualifiersAllowed;
    }

    @Nonnull
    @Override
    public String getKey() {
        return key;
    }

    public IMetricsManager.Metric withQualifiers(final String... args) {
        // A disallowed metric falls back to itself, so the count still lands under the unqualified
        // key.
        if (!qualifiersAllowed) {
            Log.e(TAG, "Qualifiers not allowed for metric: " + key);
            return this;
        }
        // The returned key is this metric's own key followed by the joined arguments. For
        // example, ("a", "b") gives "<key>_a_b".
        return new IMetricsManager.Metric() {
            @Nonnull
            @Override
            public String getKey() {
                // The key is rebuilt on each call from the captured argument array. With no
                // arguments it equals the plain key. Because this joiner does not skip nulls, a
                // null argument makes Guava's Joiner throw a NullPointerException here, not in
                // withQualifiers.
                return args.length == 0 ? SpotifyMetrics.this.key
                        : SpotifyMetrics.this.key + "_" + QUALIFIER_JOINER.join(args);
            }
        };
    }
}
