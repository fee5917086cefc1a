/*
 * Holds a token string plus an optional type, account and absolute expiry, and converts to and
 * from a string map for storage. The map constructor checks the token and expiry, failing with
 * ERROR_INVALID_TOKEN_FORMAT. getData always writes the token and expiry, and writes the type
 * through getType, so a subclass's fixed type is what gets stored.
 */
package com.amazon.identity.auth.device.token;

import android.text.TextUtils;

import com.amazon.identity.auth.device.AuthError;

import java.util.HashMap;
import java.util.Map;

/**
 * A token value with its account and expiry. getData() and the map constructor are inverses, so a
 * stored token reads back equal.
 */
public abstract class AbstractToken implements Token {
    static final String KEY_TOKEN = "token";
    static final String KEY_TYPE = "type";
    static final String KEY_DIRECTED_ID = "directedId";
    static final String KEY_EXPIRES_AT = "expiresAt";

    /**
     * The only final field: the account and expiry can still change after construction through the
     * setters.
     */
    private final String mToken;
    /**
     * Set only by the map constructor; the string constructor leaves it null, so getType returns
     * null unless a subclass overrides it.
     */
    private String mType;
    private String mDirectedId;
    private long mExpiresAt;

    protected AbstractToken(final String token) {
        mToken = token;
    }

    protected AbstractToken(final Map<String, String> data) throws AuthError {
        if (data == null || TextUtils.isEmpty(data.get(KEY_TOKEN))) {
            throw new AuthError("Token data holds no token", AuthError.ERROR_TYPE.ERROR_INVALID_TOKEN_FORMAT);
        }
        mToken = data.get(KEY_TOKEN);
        mType = data.get(KEY_TYPE);
        mDirectedId = data.get(KEY_DIRECTED_ID);
        try {
            // A missing key gives 0, meaning no expiry; a present key whose value is null or not a
            // number, such as "12x", fails with an AuthError.
            mExpiresAt = data.containsKey(KEY_EXPIRES_AT) ? Long.parseLong(data.get(KEY_EXPIRES_AT)) : 0L;
        } catch (final NumberFormatException e) {
            throw new AuthError("Bad token expiry", e, AuthError.ERROR_TYPE.ERROR_INVALID_TOKEN_FORMAT);
        }
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getDirectedId() {
        return mDirectedId;
    }

    public void setDirectedId(final String directedId) {
        mDirectedId = directedId;
    }

    /** Expiry in milliseconds since the epoch; 0 means the token does not expire. */
    public void setExpiresAt(final long expiresAt) {
        mExpiresAt = expiresAt;
    }

    @Override
    public boolean hasExpired() {
        // An expiry of 0 or below never expires; otherwise the token counts as expired from the
        // exact millisecond of its expiry onward.
        return mExpiresAt > 0 && System.currentTimeMillis() >= mExpiresAt;
    }

    @Override
    public Map<String, String> getData() {
        final Map<String, String> data = new HashMap<String, String>();
        data.put(KEY_TOKEN, mToken);
        if (getType() != null) {
            data.put(KEY_TYPE, getType());
        }
        if (mDirectedId != null) {
            data.put(KEY_DIRECTED_ID, mDirectedId);
        }
        // Written even when it is 0, so the map constructor reads back the same number rather than
        // falling back to its default.
        data.put(KEY_EXPIRES_AT, Long.toString(mExpiresAt));
        return data;
    }
}
