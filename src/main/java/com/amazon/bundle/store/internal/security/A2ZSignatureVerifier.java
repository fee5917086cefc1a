/*
 * Checks that a Base64 signature matches a data stream under the certificate's public key. The key
 * type picks the algorithm: ECDSA for EC keys and RSA for any other, each with SHA-256. The data
 * is streamed through in 8 KB chunks before the signature is decoded and compared. A mismatch or a
 * bad encoding ends in SignatureException.
 */
package com.amazon.bundle.store.internal.security;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

/**
 * Verifies SHA-256 signatures made with the key of the signing certificate.
 */
public final class A2ZSignatureVerifier implements SignatureValidator {

    private static final int BUFFER_SIZE = 8192;

    @Override
    public void validate(X509Certificate certificate, InputStream data, String signature)
            throws IOException, GeneralSecurityException {
        // Any key type other than "EC" falls into the RSA branch.
        final String algorithm = "EC".equals(certificate.getPublicKey().getAlgorithm())
                ? "SHA256withECDSA" : "SHA256withRSA";
        final Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(certificate);
        final byte[] buffer = new byte[BUFFER_SIZE];
        // Reads the stream to its end but does not close it; closing stays with the caller.
        for (int read; (read = data.read(buffer)) != -1; ) {
            verifier.update(buffer, 0, read);
        }
        final byte[] expected;
        try {
            // Decoded only after the whole stream has been read, so a malformed signature still
            // costs a full read.
            expected = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new SignatureException("Signature is not Base64", e);
        }
        if (!verifier.verify(expected)) {
            throw new SignatureException("Signature does not match the content");
        }
    }
}
