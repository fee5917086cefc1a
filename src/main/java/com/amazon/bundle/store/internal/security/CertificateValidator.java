package com.amazon.bundle.store.internal.security;

import java.io.InputStream;
import java.security.GeneralSecurityException;

/**
 * Validates a downloaded certificate (chain) before it is trusted.
 */
public interface CertificateValidator {

    void validate(InputStream storeCertificate) throws GeneralSecurityException;
}
