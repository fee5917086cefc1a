/*
 * Wraps a certificate resolvable so its result is checked before it is passed on. A certificate
 * already marked verified goes straight through. For any other, the validator reads the
 * certificate file; on success, a new FileStoreCertificate over the same file is passed on,
 * carrying the original's metadata and marked verified. If opening or validating the file throws,
 * the certificate is discarded and the failure callback gets a
 * StoreCertificateValidationException.
 */
package com.amazon.bundle.store.certificates.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.certificates.FileStoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.certificates.StoreCertificateValidationException;
import com.amazon.bundle.store.internal.security.CertificateValidator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Passes on only certificates that the validator accepts, marked verified; a rejected certificate
 * is discarded.
 */
public final class CertificateVerifierStoreCertificateTransformer
        implements StoreTransformer<StoreCertificate, StoreCertificateSettings> {

    private final CertificateValidator certificateValidator;

    public CertificateVerifierStoreCertificateTransformer(CertificateValidator certificateValidator) {
        this.certificateValidator = certificateValidator;
    }

    @Override
    public StoreResolvable<StoreCertificate, StoreCertificateSettings> transform(
            final StoreResolvable<StoreCertificate, StoreCertificateSettings> resolvable) {
        return new StoreResolvable<StoreCertificate, StoreCertificateSettings>() {
            @Override
            public StoreCertificateSettings getSettings() {
                // Settings pass through unchanged, so the wrapper is keyed exactly like the inner
                // resolvable.
                return resolvable.getSettings();
            }

            @Override
            public void resolve(final ResolvedCallback<StoreCertificate> onResolved,
                                final ResolveFailedCallback onResolveFailed) {
                // Failures of the inner resolvable reach onResolveFailed unchanged; only
                // successful results are checked.
                resolvable.resolve(certificate -> {
                    // Skips re-reading a file that is already marked verified.
                    if (certificate.isVerified()) {
                        onResolved.call(certificate);
                        return;
                    }
                    final File file = new File(certificate.getCertificatePath());
                    // try-with-resources closes the stream whether validation passes or throws.
                    try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                        certificateValidator.validate(in);
                    } catch (Exception e) {
                        certificate.discard();
                        onResolveFailed.call(new StoreCertificateValidationException(e));
                        // Returns so that onResolved is not also called for a rejected
                        // certificate.
                        return;
                    }
                    // A new object is built instead of changing the one received.
                    // setVerified(true) comes after setMetaFrom, so the verified flag is the last
                    // thing set.
                    final FileStoreCertificate verified = new FileStoreCertificate(certificate.getSettings(), file);
                    verified.setMetaFrom(certificate);
                    verified.setVerified(true);
                    onResolved.call(verified);
                }, onResolveFailed);
            }
        };
    }
}
