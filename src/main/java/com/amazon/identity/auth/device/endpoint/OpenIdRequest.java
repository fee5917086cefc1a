package com.amazon.identity.auth.device.endpoint;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sign-in page request: an OpenID 2.0 check with the OAuth 2 extension that asks the page to
 * hand back the device's tokens on the return-to URL.
 */
public class OpenIdRequest {
    public static final String DEFAULT_DOMAIN = "www.amazon.com";
    static final String RETURN_TO_PATH = "/ap/maplanding";
    private static final String OPENID_NAMESPACE = "http://specs.openid.net/auth/2.0";
    private static final String IDENTIFIER_SELECT = "http://specs.openid.net/auth/2.0/identifier_select";
    private static final String OA2_NAMESPACE = "http://www.amazon.com/ap/ext/oauth/2";

    /** Which page opens: sign-in or account creation. */
    public enum REQUEST_TYPE {
        SIGN_IN("/ap/signin"),
        REGISTER("/ap/register");

        private final String mPath;

        REQUEST_TYPE(final String path) {
            mPath = path;
        }
    }

    /** Which token the page returns: a long-lived refresh token or an access token. */
    public enum TOKEN_SCOPE {
        REFRESH("device_auth_refresh"),
        ACCESS("device_auth_access");

        private final String mScope;

        TOKEN_SCOPE(final String scope) {
            mScope = scope;
        }

        public String getScope() {
            return mScope;
        }
    }

    private final REQUEST_TYPE mRequestType;
    private final String mDomain;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private Map<String, String> mDebugParams;

    /**
     * @param domain the sign-in domain, as the app gives it (its marketplace's domain, such as amazon.co.uk) or as
     *               MAP does (the host, www.amazon.co.uk); the page is on the host; null means the default.
     */
    public OpenIdRequest(final REQUEST_TYPE requestType, final TOKEN_SCOPE scope, final String domain) {
        mRequestType = requestType == null ? REQUEST_TYPE.SIGN_IN : requestType;
        mDomain = TextUtils.isEmpty(domain) ? DEFAULT_DOMAIN : domain.startsWith("www.") ? domain : "www." + domain;
        mParams.put("openid.ns", OPENID_NAMESPACE);
        mParams.put("openid.mode", "checkid_setup");
        mParams.put("openid.claimed_id", IDENTIFIER_SELECT);
        mParams.put("openid.identity", IDENTIFIER_SELECT);
        mParams.put("openid.return_to", getReturnToUrl());
        mParams.put("openid.ns.oa2", OA2_NAMESPACE);
        mParams.put("openid.oa2.response_type", "token");
        mParams.put("openid.oa2.scope", (scope == null ? TOKEN_SCOPE.REFRESH : scope).getScope());
    }

    public String getReturnToUrl() {
        return "https://" + mDomain + RETURN_TO_PATH;
    }

    public void setClientId(final String clientId) {
        mParams.put("openid.oa2.client_id", "device:" + clientId);
    }

    public void setPageID(final String pageId) {
        mParams.put("pageId", pageId);
    }

    public void setAssociationHandle(final String associationHandle) {
        mParams.put("openid.assoc_handle", associationHandle);
    }

    public void setClientContext(final String clientContext) {
        mParams.put("clientContext", clientContext);
    }

    public void setDebugParams(final Map<String, String> debugParams) {
        mDebugParams = debugParams;
    }

    /** The page's URL with every parameter, debug parameters last. */
    public String getRequestUrl() {
        final Uri.Builder builder = new Uri.Builder().scheme("https").authority(mDomain).path(mRequestType.mPath);
        for (final Map.Entry<String, String> param : mParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        if (mDebugParams != null) {
            for (final Map.Entry<String, String> param : mDebugParams.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
