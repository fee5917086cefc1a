/*
 * Checks a signing certificate chain against the device's trusted roots with PKIX path validation.
 * initialize collects the accepted issuers of each default X509 trust manager as trust anchors,
 * and it must succeed before validate is called, or validate throws. validate parses each
 * certificate in the stream, in order, into a path and validates that path with revocation
 * checking off. Each failure surfaces as a GeneralSecurityException or one of its subclasses.
 */
package com.amazon.bundle.store.internal.security;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts a signing certificate chain only if it leads to a root that the device trusts.
 */
public final class A2ZCertificateValidator implements CertificateValidator {

    /**
     * Null until initialize succeeds; validate uses null to detect that setup never ran.
     */
    private Set<TrustAnchor> trustAnchors;

    /**
     * Loads the device's trusted roots; must run before {@link #validate}.
     */
    public void initialize() throws GeneralSecurityException {
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        final Set<TrustAnchor> anchors = new HashSet<>();
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                for (X509Certificate root : ((X509TrustManager) manager).getAcceptedIssuers()) {
                    // No name constraints: each root is trusted for any subject.
                    anchors.add(new TrustAnchor(root, null));
                }
            }
        }
        if (anchors.isEmpty()) {
            throw new GeneralSecurityException("No trusted root certificates");
        }
        // Assigned only after a non-empty set is built, so a failed initialize leaves the previous
        // value in place.
        trustAnchors = anchors;
    }

    @Override
    public void validate(InputStream storeCertificate) throws GeneralSecurityException {
        if (trustAnchors == null) {
            throw new GeneralSecurityException("Certificate validator is not initialized");
        }
        final CertificateFactory factory = CertificateFactory.getInstance("X.509");
        final List<X509Certificate> chain = new ArrayList<>();
        // The stream's order becomes the path order, so the leaf must come first and each
        // certificate must be issued by the one after it.
        for (java.security.cert.Certificate certificate : factory.generateCertificates(storeCertificate)) {
            chain.add((X509Certificate) certificate);
        }
        if (chain.isEmpty()) {
            throw new CertificateException("No certificate in the chain");
        }
        // The path need not contain the root; the last certificate only has to chain to one of the
        // anchors.
        final CertPath path = factory.generateCertPath(chain);
        final PKIXParameters parameters = new PKIXParameters(trustAnchors);
        // Revocation is not checked, so only signatures, validity dates and constraints decide the
        // outcome.
        parameters.setRevocationEnabled(false);
        CertPathValidator.getInstance("PKIX").validate(path, parameters);
    }
}
