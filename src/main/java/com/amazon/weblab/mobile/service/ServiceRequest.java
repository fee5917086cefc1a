package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

/**
 * Request to the Mobile Weblab service: the regional base path of the session's marketplace,
 * followed by what each request adds, and the session and client parameters.
 */
class ServiceRequest {
    private static final BasePathProvider BASE_PATH_PROVIDER = new BasePathProvider();

    private final IMobileWeblabClientAttributes mAttributes;

    private final SessionInfo mSessionInfo;

    private MobileWeblabServiceEndpoint mEndpoint = MobileWeblabServiceEndpoint.PROD;

    ServiceRequest(IMobileWeblabClientAttributes attributes, SessionInfo sessionInfo) {
        if (attributes == null) {
            throw new IllegalArgumentException("attributes can't be null.");
        }
        if (sessionInfo == null) {
            throw new IllegalArgumentException("sessionInfo can't be null.");
        }
        mAttributes = attributes;
        mSessionInfo = sessionInfo;
    }

    void setEndpoint(MobileWeblabServiceEndpoint endpoint) {
        mEndpoint = endpoint;
    }

    /**
     * Starts the URL with the scheme and the base path; subclasses append their path after it.
     */
    void appendParamToUrl(Uri.Builder builder) {
        String basePath = BASE_PATH_PROVIDER.getBasePath(mSessionInfo.getMarketplaceId(), mEndpoint);
        int slash = basePath.indexOf('/');
        builder.scheme("https");
        builder.encodedAuthority(slash < 0 ? basePath : basePath.substring(0, slash));
        if (slash >= 0) {
            builder.appendEncodedPath(basePath.substring(slash + 1));
        }
    }

    /**
     * @return the URL of the request, with the session and client parameters
     */
    String getUrl() {
        Uri.Builder builder = new Uri.Builder();
        appendParamToUrl(builder);
        builder.appendQueryParameter("session-id", mSessionInfo.getSessionId());
        builder.appendQueryParameter("marketplace-id", mSessionInfo.getMarketplaceId());
        builder.appendQueryParameter("app-version", mAttributes.getApplicationVersion());
        builder.appendQueryParameter("os", mAttributes.getOSName().toString());
        builder.appendQueryParameter("os-version", mAttributes.getOSVersion());
        builder.appendQueryParameter("domain", mAttributes.getDomain().toString());
        return builder.build().toString();
    }
}
