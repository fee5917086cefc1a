package com.amazon.identity.auth.device.token;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A sign-in cookie of an account, stored per account and domain by the local token store.
 */
public class MAPCookie extends BasicClientCookie {
    private static final long serialVersionUID = 1L;

    private final String mDirectedId;

    public MAPCookie(final String name, final String value, final String domain, final String directedId) {
        super(name, value);
        setDomain(domain);
        mDirectedId = directedId;
    }

    public String getDirectedId() {
        return mDirectedId;
    }

    /** Cookies are stored by name. */
    public String getType() {
        return getName();
    }
}
