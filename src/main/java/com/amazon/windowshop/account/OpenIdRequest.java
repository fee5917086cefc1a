package com.amazon.windowshop.account;

import android.content.Context;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Constructs an OpenIdRequest to send to AuthPortal
 *
 */
public class OpenIdRequest
{
    /**
     * Values for the parameters
     */
    public static final class Values
    {
        /** Namespace */
        public static final String OPENID_NAMESPACE = "http://specs.openid.net/auth/2.0";
        public static final String PAPE_NAMESPACE = "http://specs.openid.net/extensions/pape/1.0";

        /** Mode */
        public static final String MODE_CHECKID_SETUP = "checkid_setup";

        /** Claimed and Actual Identities */
        public static final String IDENTIFIER_SELECT = "http://www.amazon.com/ap/specs/auth/confirm_credentials";

        /** The window shop page id */
        public static final String WINDOWSHOP_PAGE_ID = "ap_windowshop";

        /** The page that AuthPortal will return to */
        public static final String DEFAULT_RETURN_TO_PAGE = "/gp/aw/h.html";

        /** Constructor private because this is a Utility class */
        private Values() { }
    }

    /**
     * Tags for the parameters
     */
    public static final class Tags
    {
        /** The namespace of the request */
        public static final String NAMESPACE = "openid.ns";

        /** The namespace of the PAPE extension */
        public static final String PAPE_NAMESPACE = "openid.ns.pape";

        /** a string that determines how the authServer should handle the request */
        public static final String MODE = "openid.mode";

        /** The claimed identity */
        public static final String CLAIMED_ID = "openid.claimed_id";

        /** The actual identity */
        public static final String IDENTITY = "openid.identity";

        /** The pageId identifies which template should be used to generate the right sign in page */
        public static final String PAGEID = "pageId";

        /** The URL AuthPortal returns to */
        public static final String RETURN_TO = "openid.return_to";

        /** The association handle of the request */
        public static final String ASSOCIATION_HANDLE = "openid.assoc_handle";

        /** ForceMobileLayout forces AuthPortal to use a mobile format */
        public static final String FORCE_MOBILE_LAYOUT = "forceMobileLayout";

        /** The PAPE max_auth_age option */
        public static final String MAX_AUTH_AGE = "openid.pape.max_auth_age";

        /** Suppresses the sign-in radio buttons */
        public static final String SUPPRESS_RADIO_BUTTONS = "suppressSignInRadioButtons";

        private Tags() { }
    }


    /**
     * Endpoint path appended after the domain; getAuthPortalSignInUrl builds domain + endpoint +
     * "?" + parameters.
     */
    public static final String DEFAULT_AUTH_PORTAL_ENDPOINT = "/ap/signin";
    private static final String UTF_8 = "UTF-8";

    /** Map of parameter names to their values */
    private final Map<String, String> mParams;

    /** Auth portal endpoint (usually signin) */
    String mAuthPortalEndpoint;
    String mAuthPortalDomain;

    /** Return to URL when the openID sign-in is finished */
    final String mReturnToUrl;

    /**
     * Creates a new Open ID parameter list with default values.
     */
    public OpenIdRequest() {
        // Field order matters: deriveReturnToUrl reads mAuthPortalDomain, so the domain must be
        // assigned first or the StringBuilder gets null and throws.
        mParams = new HashMap<String, String>();
        mAuthPortalEndpoint = DEFAULT_AUTH_PORTAL_ENDPOINT;
        mAuthPortalDomain = deriveAuthPortalDomain();
        // return_to is fixed here from the configured domain. Later calls to setAuthPortalDomain
        // change only the sign-in URL, never this value or the return_to parameter.
        mReturnToUrl = deriveReturnToUrl();

        // default parameters
        mParams.put(Tags.NAMESPACE, Values.OPENID_NAMESPACE);
        mParams.put(Tags.MODE, Values.MODE_CHECKID_SETUP);
        mParams.put(Tags.CLAIMED_ID, Values.IDENTIFIER_SELECT);
        mParams.put(Tags.IDENTITY, Values.IDENTIFIER_SELECT);
        mParams.put(Tags.PAPE_NAMESPACE, Values.PAPE_NAMESPACE);
        mParams.put(Tags.PAGEID, Values.WINDOWSHOP_PAGE_ID);
        mParams.put(Tags.SUPPRESS_RADIO_BUTTONS, "1");
        mParams.put(Tags.FORCE_MOBILE_LAYOUT, "1");
        // Under the OpenID PAPE extension a max_auth_age of 0 asks the provider to authenticate
        // the user again, even if a session exists.
        setMaxAuthAge("0");
        // A null association handle from configuration is stored as is, and buildParameterList
        // then throws, because URLEncoder.encode rejects null.
        setAssociationHandle(deriveAssociationHandle());
        // Callers can overwrite return_to with setReturnToUrl, but getReturnToUrl still reports
        // the value derived here.
        this.setReturnToUrl(this.mReturnToUrl);
    }

    private String deriveAssociationHandle() {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        return ConfigUtils.getString(context, R.string.config_auth_portal_association_handle);
    }

    /**
     * Gives the domain followed by "/gp/aw/h.html". The domain part is whatever the config
     * resource holds.
     */
    private String deriveReturnToUrl() {
        return new StringBuilder(mAuthPortalDomain).append(Values.DEFAULT_RETURN_TO_PAGE).toString();
    }

    /**
     * Method that derives the right auth portal domain
     * @return the configured auth portal domain
     */
    private static String deriveAuthPortalDomain() {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        return ConfigUtils.getString(context, R.string.config_auth_portal_domain);
    }

    /** Sets the max_auth_age option of the request */
    public void setMaxAuthAge(final String maxAuthAge) {
        // Value is sent verbatim after URL encoding; no check that it is numeric.
        mParams.put(Tags.MAX_AUTH_AGE, maxAuthAge);
    }

    /** Sets OpenID return_to parameter */
    public void setReturnToUrl(final String returnToUrl) {
        mParams.put(Tags.RETURN_TO, returnToUrl);
    }

    /** Sets OpenID association_handle parameter */
    public void setAssociationHandle(final String assocHandle) {
        mParams.put(Tags.ASSOCIATION_HANDLE, assocHandle);
    }

    /** Sets the pageID parameter */
    public void setPageID(final String pageId) {
        mParams.put(Tags.PAGEID, pageId);
    }

    /** Sets the auth portal end point to use for the request */
    public void setAuthPortalEndPoint(final String endPoint) {
        // Null is rejected at once because the value is concatenated into the sign-in URL.
        if (endPoint == null) {
            throw new NullPointerException("AuthPortal end point cannot be null");
        }
        this.mAuthPortalEndpoint = endPoint;
    }

    /** Sets the auth portal domain to use for the request */
    public void setAuthPortalDomain(final String domain) {
        if (domain == null) {
            throw new NullPointerException("AuthPortal domain cannot be null");
        }
        this.mAuthPortalDomain = domain;
    }

    /** Builds the open ID parameter list that can go after the sign-in URL
     */
    public String buildParameterList() {
        // Output always starts with "?", so an empty map yields just "?". The result is meant to
        // follow the domain and endpoint directly.
        final StringBuilder result = new StringBuilder("?");

        boolean isFirstParam = true;
        // HashMap iteration order is unspecified, so parameter order in the URL can vary between
        // runs. Every value must be non-null.
        for (final Map.Entry<String, String> entry : mParams.entrySet()) {
            // Add param separator after the first param
            if (!isFirstParam) {
                result.append("&");
            }
            isFirstParam = false;
            // Keys are appended unencoded; they are the fixed Tags constants, which need no
            // escaping.
            result.append(entry.getKey());
            result.append("=");

            try {
                result.append(URLEncoder.encode(entry.getValue(), UTF_8));
            } catch (UnsupportedEncodingException e) {
                // Should never happen.
                throw new RuntimeException("Unexpected exception building Open ID parameter list: " + e, e);
            }
        }

        return result.toString();
    }

    /**
     * this method returns the authPortalDomain that the class is using.
     * The default is read from the configuration.
     * @return the AuthPortal domain
     */
    public String getAuthPortalDomain() {
        return this.mAuthPortalDomain;
    }

    /**
     * Returns the signin URL with the parameter list.
     */
    public String getAuthPortalSignInUrl() {
        // Domain reflects any setAuthPortalDomain call, while the return_to inside the parameters
        // does not.
        return this.mAuthPortalDomain + this.mAuthPortalEndpoint + buildParameterList();
    }

    /**
     * this method returns the returnToUrl that the class is using.
     * @return AuthPortal should return to this url.
     */
    public String getReturnToUrl() {
        return mReturnToUrl;
    }
}
