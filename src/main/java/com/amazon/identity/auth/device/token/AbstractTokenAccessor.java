/*
 * Gives TokenAccessor default behaviour: each clear method reports success with true, and storing
 * cookies or tokens does nothing. Subclasses override only what they need.
 */
package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.AuthError;

import java.util.List;

import org.apache.http.cookie.Cookie;

public abstract class AbstractTokenAccessor implements TokenAccessor {
    @Override
    public boolean clearAuthTokens() throws AuthError {
        return true;
    }

    @Override
    public boolean clearToken(Token token) throws AuthError {
        return true;
    }

    @Override
    public boolean clearToken(String tokenType, String directedId) throws AuthError {
        return true;
    }

    @Override
    public void storeCookies(List<Cookie> cookies) throws AuthError {
    }

    @Override
    public void storeToken(Token token) throws AuthError {
    }
}
