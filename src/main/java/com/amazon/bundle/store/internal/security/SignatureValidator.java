package com.amazon.bundle.store.internal.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

/**
 * Validates the signature of a file's content with a certificate.
 */
public interface SignatureValidator {

    /**
     * @param signature the Base64 signature of the data
     * @throws GeneralSecurityException if the signature does not match
     */
    void validate(X509Certificate certificate, InputStream data, String signature)
            throws IOException, GeneralSecurityException;
}
