/*
 * Stand-in for the retail API's request signing library (com.amazon.api.authentication.signing),
 * which no package registry serves. It signs as such a client does in outline: an HMAC over the
 * request's method, path and date with the client's shared secret, sent in the request's headers
 * with the client's id. There is no server here to check it; the header names are this
 * stand-in's own.
 */
package com.amazon.api.authentication.signing;

import android.util.Base64;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests for one client id with its secret.
 */
public class AAPIRequestSigner {

    static final String DATE_HEADER = "X-Amz-Date";
    static final String SIGNATURE_HEADER = "X-Amz-Request-Signature";

    private final String mId;
    private final byte[] mSecret;
    private final String mAlgorithm;

    public AAPIRequestSigner(String id, byte[] secret, String algorithm) {
        mId = id;
        mSecret = secret.clone();
        mAlgorithm = algorithm;
    }

    /**
     * Adds the date and the signature to the request; call it before the request is sent.
     */
    public void signConnection(HttpURLConnection connection) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());
        String toSign = connection.getRequestMethod() + "\n" + connection.getURL().getPath() + "\n" + date;
        try {
            Mac mac = Mac.getInstance(mAlgorithm);
            mac.init(new SecretKeySpec(mSecret, mAlgorithm));
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            connection.setRequestProperty(DATE_HEADER, date);
            connection.setRequestProperty(SIGNATURE_HEADER, mId + ":" + signature);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot sign with " + mAlgorithm, e);
        }
    }
}
