/*
 * Sends an authenticity code to an external service proxy and reports the outcome to an
 * AuthCodeRecognitionListener. recognize stores the listener and the metrics subpage and then asks
 * the proxy to parse the id. The proxy reports back through completed, error or cancelled on this
 * object, and each of these reposts its work with Platform invokeLater so the listener is notified
 * outside the proxy's callback. A completed response is classified by its code type and by which
 * of its fields are filled, giving a private, public or unknown result. The callbacks read
 * whichever listener and subpage the latest recognize call stored.
 */
package com.amazon.vsearch.authenticity;

import com.amazon.mShop.platform.Platform;
import com.amazon.vsearch.modes.authenticity.AuthCodeInteractor;
import com.amazon.vsearch.modes.authenticity.AuthCodeRecognitionListener;

import org.apache.commons.lang3.StringUtils;

/**
 * Invokes the Authenticity External Service to parse an Authenticity Id
 */
public class AuthenticityExternalServiceAuthCodeInteractor implements ParseAuthenticityIdResponseListener, AuthCodeInteractor {
    /**
     * Created in the constructor with this object as its response listener, the fixed service base
     * URL and the caller's merchant id.
     */
    private final AuthenticityExternalServiceProxy proxy;
    /**
     * Set by recognize. It must be non-null before any proxy callback runs, because every handler
     * calls it directly.
     */
    private AuthCodeRecognitionListener mAuthCodeRecognitionListener;

    // passed along with the recognition results for metrics
    private String mMetricsSubPage;

    /**
     * Fixed base endpoint handed to the proxy; it is the same for every marketplace.
     */
    private static final String AUTHENTICITY_EXTERNAL_SERVICE_URL = "https://www.shop.example/transparency/api/v1/codes/";
    /**
     * The three accepted code types, compared ignoring case in isAuthenticityCodeType.
     */
    private static final String SUPERCODE_AUTH_TYPE = "SuperCode_Type";
    private static final String PUBLIC_AUTH_TYPE = "PAID_Type";
    private static final String PRIVATE_AUTH_TYPE = "AID_Type";

    public AuthenticityExternalServiceAuthCodeInteractor (String merchantId) {
        proxy = new AuthenticityExternalServiceProxyImpl(this, AUTHENTICITY_EXTERNAL_SERVICE_URL, merchantId);
    }

    @Override
    public void recognize(String authenticityId, AuthCodeRecognitionListener listener, String metricsSubPage) {
        mAuthCodeRecognitionListener = listener;
        mMetricsSubPage = metricsSubPage;
        // The listener and subpage are stored before parsing starts, so they are already in place
        // even if the proxy answers synchronously.
        proxy.parseAuthenticityId(authenticityId);
    }

    @Override
    public void completed(final ParseAuthenticityIdResponse response) {
        // Invoke handleResponse later in the event loop, outside this listener callback.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override public void run() {
                handleResponse(response);
            }
        });
    }

    @Override
    public void error(Exception e) {
        // Invoke handleError later in the event loop, outside this listener callback.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override public void run() {
                // The exception is not forwarded; the listener only receives onError, with no
                // details.
                handleError();
            }
        });
    }

    @Override
    public void cancelled() {
        // Invoke onCancelled later in the event loop, outside this listener callback.
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                mAuthCodeRecognitionListener.onCancelled();
            }
        });
    }

    private void handleError() {
        mAuthCodeRecognitionListener.onError();
    }

    private void handleResponse(ParseAuthenticityIdResponse response) {
        // A null response is reported through onError in the same way as a service failure.
        if (response == null) {
            handleError();
            return;
        }

        String codeType = response.getCodeType();
        if (isAuthenticityCodeType(codeType)) {
            String privateUrl = response.getEndpoint();
            String publicSummary = response.getPaidMessage();

            // The endpoint takes priority over the message. For example, a "PAID_Type" response
            // that has both fields filled is reported as a private code, and "aid_type" with only
            // a message is reported as public.
            if (StringUtils.isNotEmpty(privateUrl)) {
                mAuthCodeRecognitionListener.onRecognizedPrivateAuthCode(privateUrl, mMetricsSubPage);
            } else if (StringUtils.isNotEmpty(publicSummary)){
                mAuthCodeRecognitionListener.onRecognizedPublicAuthCode(publicSummary, mMetricsSubPage);
            } else {
                mAuthCodeRecognitionListener.onRecognizedUnknownAuthCode(mMetricsSubPage);
            }
        } else {
            // A code type that is unrecognized or null gives an unknown result, whatever the other
            // fields contain.
            mAuthCodeRecognitionListener.onRecognizedUnknownAuthCode(mMetricsSubPage);
        }
    }

    private static boolean isAuthenticityCodeType(String codeType) {
            // equalsIgnoreCase returns false for a null argument, so a null code type never
            // matches.
            return SUPERCODE_AUTH_TYPE.equalsIgnoreCase(codeType)
                    || PUBLIC_AUTH_TYPE.equalsIgnoreCase(codeType)
                    || PRIVATE_AUTH_TYPE.equalsIgnoreCase(codeType);
    }
}
