package com.amazon.identity.auth.device.endpoint;

import com.amazon.identity.auth.device.token.MAPCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a cookie exchange: "cookies", a list of {name, value, domain, path, expires (ms
 * since the epoch), secure}; a cookie without a domain is one of the requested domain.
 */
public class CookieResponse extends TokenResponse {
    private final String mDomain;
    private final String mDirectedId;
    private final List<Cookie> mCookies = new ArrayList<Cookie>();

    public CookieResponse(final org.apache.http.HttpResponse response, final String domain, final String directedId) {
        super(response);
        mDomain = domain;
        mDirectedId = directedId;
    }

    @Override
    protected void parseTokens(final JSONObject json) throws JSONException {
        final JSONArray cookies = json.getJSONArray("cookies");
        for (int i = 0; i < cookies.length(); i++) {
            final JSONObject c = cookies.getJSONObject(i);
            final MAPCookie cookie = new MAPCookie(c.getString("name"), c.getString("value"),
                    c.optString("domain", mDomain), mDirectedId);
            cookie.setPath(c.optString("path", "/"));
            if (c.has("expires")) {
                cookie.setExpiryDate(new Date(c.getLong("expires")));
            }
            cookie.setSecure(c.optBoolean("secure", true));
            mCookies.add(cookie);
        }
    }

    /** Empty until parse() has run. */
    public List<Cookie> getCookies() {
        return mCookies;
    }
}
