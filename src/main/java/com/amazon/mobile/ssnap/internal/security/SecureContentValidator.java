package com.amazon.mobile.ssnap.internal.security;

import android.net.http.SslCertificate;
import android.util.Base64;
import android.util.Base64InputStream;

import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.CertPathParameters;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Provides security verification for secured content.
 */
public class SecureContentValidator {

    /**
     * Expected subject CN of the first certificate in the chain, compared after Java-style
     * unescaping.
     */
    public static final String AMAZON_CERT_COMMON_NAME = "Amazon.com, Inc.";

    /**
     * 86,400,000 ms. It is used to truncate the remaining validity to whole days.
     */
    private static final long MILLISECONDS_IN_ONE_DAY = 1000L * 60 * 60 * 24;

    /** Signature algorithm name. */
    private static final String SIG_ALG_NAME = "SHA256withRSA";

    /**
     * Certificate factory, used to decode the certificate(s) into an X.509 object. Also contains
     * list generating and validating methods for a certificate path.
     */
    private final CertificateFactory mCertificateFactory;

    /** Validator for a certificate path. */
    private final CertPathValidator mCertPathValidator;

    /** Trusted certificate path parameters. */
    private final CertPathParameters mTrustedCertPathParameters;

    /** Throwable caught in the constructor during initialization. */
    private final Throwable mInitError;

    /** Set of certificate validity periods. */
    private final Set<Long> mCertificateValidityPeriods;

    /** Used to log metrics. */
    private final SsnapMetricsHelper mSsnapMetricsHelper;

    /**
     * Constructor.
     *
     * @param certificateFactorySupplier Supplier of {@link CertificateFactory}.
     * @param certPathValidatorSupplier Supplier of {@link CertPathValidator}.
     * @param trustedParametersSupplier Supplier of {@link CertPathParameters}.
     * @param ssnapMetricsHelper Used to log metrics.
     */
    public SecureContentValidator(
        final Supplier<CertificateFactory> certificateFactorySupplier,
        final Supplier<CertPathValidator> certPathValidatorSupplier,
        final Supplier<CertPathParameters> trustedParametersSupplier,
        final SsnapMetricsHelper ssnapMetricsHelper) {

        // These start as null so that a failing supplier leaves the later fields null, with the
        // cause kept in mInitError.
        CertificateFactory certificateFactoryLocal = null;
        CertPathValidator certPathValidatorLocal = null;
        CertPathParameters trustedCertPathParametersLocal = null;

        Throwable throwable = null;

        /*
         * This try is present because we want to cache the set of
         * primitives as final. If any were not able to be initialized,
         * it should kill the checker.
         */
        try {
            certificateFactoryLocal = Preconditions.checkNotNull(
                certificateFactorySupplier.get(),
                "certificateFactory cannot be null");

            certPathValidatorLocal = Preconditions.checkNotNull(
                certPathValidatorSupplier.get(),
                "certPathValidator cannot be null");

            trustedCertPathParametersLocal = Preconditions.checkNotNull(
                trustedParametersSupplier.get(),
                "trustedCertPathParameters cannot be null");

        } catch (final Exception e) {
            // Any exception is caught here, including the NullPointerException from checkNotNull.
            // Construction never fails; instead, every validate call throws later.
            throwable = e;
        }

        mCertificateFactory = certificateFactoryLocal;
        mCertPathValidator = certPathValidatorLocal;
        mTrustedCertPathParameters = trustedCertPathParametersLocal;
        mSsnapMetricsHelper = ssnapMetricsHelper;

        mInitError = throwable;
        // Set held per instance and never cleared. It grows by one entry per distinct day count
        // seen.
        mCertificateValidityPeriods = new HashSet<>();
    }

    /**
     * Perform a complete validation that the given package is from a known publisher, that it has
     * not changed after it's creation / first release, and that the certificate has proper
     * authority.
     *
     * <p>This method contains several checks:
     * <ol>
     * <li>Parse the certificate chain.</li>
     * <li>Parse the signature.</li>
     * <li>Check the certificate expiry.</li>
     * <li>Check the certificate and its common name.</li>
     * <li>Check the certificate chain. This includes certificate verification and
     * various constraints. E.g. key usage specification verification, revocation checking, etc.</li>
     * <li>Check the signature against the provided package.</li>
     * </ol></p>
     *
     * @param inputStream         The stream of the single byte content to verify.
     * @param signature           The signature of the content to verify. It should be base64
     *                            encoded.
     * @param certificateFilePath The certificateFile contains certificate chain in DER format. It
     *                            opens a FileInputStream on the file.
     * @throws IOException              if there's an error reading from content.
     * @throws GeneralSecurityException if there's a problem with the provided signature or
     *                                  certificates.
     */
    public synchronized void validate(final InputStream inputStream,
                                      final String signature,
                                      final File certificateFilePath)
        throws IOException, GeneralSecurityException {
        // Both overloads are synchronized, which also serialises access to the plain HashSet of
        // logged periods.
        InputStream certificateIs = null;
        InputStream signatureIs = null;
        try {
            // A missing file throws FileNotFoundException before any check runs. The finally block
            // closes only the streams opened so far. The caller's content stream is not closed
            // here.
            certificateIs = new FileInputStream(certificateFilePath);
            // The signature text is base64-decoded only as extractSignatureBytes reads this
            // stream.
            signatureIs = new Base64InputStream(new ByteArrayInputStream(signature.getBytes(Charsets.UTF_8)),
                                                Base64.DEFAULT);
            validate(certificateIs, signatureIs, inputStream);
        } finally {
            Closeables.closeQuietly(certificateIs);
            Closeables.closeQuietly(signatureIs);
        }
    }

    /**
     * Perform a complete validation that the given package is from a known publisher, that it has
     * not changed after it's creation / first release, and that the certificate has proper
     * authority.
     *
     * <p>This method contains several checks:
     * <ol>
     * <li>Parse the certificate chain.</li>
     * <li>Parse the signature.</li>
     * <li>Check the certificate expiry.</li>
     * <li>Check the certificate and its common name.</li>
     * <li>Check the certificate chain. This includes certificate verification and
     * various constraints. E.g. key usage specification verification, revocation checking, etc.</li>
     * <li>Check the signature against the provided package.</li>
     * </ol></p>
     *
     * @param certificateIs InputStream of the certificate chain in DER format.
     * @param signatureIs   InputStream of the signature for package verification.
     * @param packageIs     InputStream of the package to verify. For multiple files, they should
     *                      raw binary concatenated.
     * @throws IOException              if there's an error reading from content.
     * @throws GeneralSecurityException if there's a problem with the provided signature or
     *                                  certificates.
     */
    public synchronized void validate(final InputStream certificateIs,
                                      final InputStream signatureIs,
                                      final InputStream packageIs)
        throws IOException, GeneralSecurityException {

        /* Throw the init error up in the exact form required. */
        if (mInitError != null) {
            // If any supplier failed in the constructor, every call fails the same way before
            // reading any input.
            throw new GeneralSecurityException("Initialization failed", mInitError);
        }

        // The path keeps the input order. Index 0 is treated as the signer, so the signing
        // certificate must come first in the file.
        final CertPath certPath = parseCertificateChain(certificateIs);

        /* Get the top of the chain for common name check, and later on the public key. */
        final X509Certificate topCertificate = (X509Certificate) certPath.getCertificates().get(0);

        /** Log the certificate validity period. */
        logCertificateValidityPeriod(topCertificate);

        // The signature is read fully up front because the Signature API verifies from a byte
        // array.
        final byte[] signatureBytes = extractSignatureBytes(signatureIs);

        // Only the first certificate's dates are checked here, against the device clock.
        checkCertificateExpiration(topCertificate);

        checkCommonName(topCertificate);

        // The chain is checked after the cheaper local checks, so a wrong CN or an expired signer
        // fails before path validation.
        checkCertificateChainTrust(certPath);

        checkSignature(topCertificate, signatureBytes, packageIs);
    }

    /**
     * Creates a CertPath out of input stream.
     *
     * @param in input stream
     * @return CertPath containing the DER encoded certificate chain in X509 format.
     * @throws CertificateException error while parsing certificate chain.
     */
    private CertPath parseCertificateChain(final InputStream in) throws CertificateException {

        /* Create a bufferInputStream to provide mark and reset operations. */
        final BufferedInputStream bufferIn = new BufferedInputStream(in);
        final Collection certs = mCertificateFactory.generateCertificates(bufferIn);
        // An empty input is rejected explicitly; otherwise get(0) in validate would fail on the
        // empty path.
        if (certs.size() == 0) {
            throw new CertificateException("Certificates input is empty");
        }

        return mCertificateFactory.generateCertPath(new ArrayList<>(certs));
    }

    private byte[] extractSignatureBytes(final InputStream inputStream) throws IOException {
        return ByteStreams.toByteArray(inputStream);
    }

    /**
     * Checks the expiry of a certificate.
     *
     * @param certificate certificate to verify
     * @throws CertificateExpiredException if the certificate has expired
     */
    private void checkCertificateExpiration(final X509Certificate certificate)
        throws CertificateExpiredException,
               CertificateNotYetValidException {
        certificate.checkValidity();
    }

    /**
     * Checks the subject's common name. It should be AMAZON_CERT_COMMON_NAME.
     *
     * @param certificate certificate to check
     */
    private void checkCommonName(final X509Certificate certificate)
        throws CertPathValidatorException {
        /* Convert escaped characters to their representations. */
        final String unescapedCommonName = StringEscapeUtils.unescapeJava(parseCommonName(certificate));
        // Exact, case-sensitive comparison with the unescaped subject CN.
        if (!AMAZON_CERT_COMMON_NAME.equals(unescapedCommonName)) {
            throw new CertPathValidatorException("Unrecognized common name");
        }
    }

    /**
     * Parses the common name from the certificate given.
     *
     * @param certificate {@link X509Certificate} certificate to get the common name from.
     * @return String that contains the common name of the {@link X509Certificate}.
     */
    String parseCommonName(final X509Certificate certificate) {
        // getIssuedTo gives the subject's CN, not the issuer's.
        final SslCertificate sslCertificate = new SslCertificate(certificate);
        /* "<DNQUALIFIER>" "<CN>" "<OU>" "<O>," "<L>," "<ST>," "<C>" */
        return sslCertificate.getIssuedTo().getCName();
    }

    /**
     * Checks the provided certificate chain to make sure it is a trusted one and follows the
     * rules set in {@link #mTrustedCertPathParameters}, e.g. valid key usages, etc.
     *
     * @param chain The certificate chain in DER encoded.
     * @throws CertPathValidatorException if the certificate chain does not follow rules.
     * @throws InvalidAlgorithmParameterException if the {@link #mCertPathValidator} is
     * mis-configured.
     */
    private void checkCertificateChainTrust(final CertPath chain)
        throws CertPathValidatorException, InvalidAlgorithmParameterException {
        // Trust anchors and rules such as revocation checking come entirely from the supplied
        // parameters.
        mCertPathValidator.validate(chain, mTrustedCertPathParameters);
    }

    /**
     * Checks the signature against the given public key and {@link InputStream}.
     *
     * @param certificate the signing certificate, to retrieve the public key
     * @param signature   the signature to verify
     * @param packageIs   the package to verify
     * @throws NoSuchAlgorithmException if the signature algorithm is unavailable.
     * @throws InvalidKeyException      if the key is invalid.
     * @throws IOException              if reading from the stream fails.
     * @throws SignatureException       if the signature does not match.
     */
    private void checkSignature(final X509Certificate certificate,
                                final byte[] signature,
                                final InputStream packageIs)
        throws NoSuchAlgorithmException, InvalidKeyException,
               IOException, SignatureException {
        final Signature signatureVerifier = Signature.getInstance(SIG_ALG_NAME);
        // Verifies with the certificate's public key, which must match SHA256withRSA.
        signatureVerifier.initVerify(certificate);
        final BufferedInputStream bfPackageIs = new BufferedInputStream(packageIs);
        // Reads in 1 KiB chunks. Each pass feeds only the first contentLength bytes of the buffer.
        final byte[] currentByte = new byte[1024];
        int contentLength;
        while ((contentLength = bfPackageIs.read(currentByte)) != -1) {
            signatureVerifier.update(currentByte, 0, contentLength);
        }
        // A mismatch throws. Returning normally means every check passed.
        if (!signatureVerifier.verify(signature)) {
            throw new SignatureException("Signature verification failed");
        }
    }

    /**
     * Logs the remaining validity period of a given certificate. It is binned to a day interval
     * and logged through {@link SsnapMetricsHelper} once per distinct value.
     *
     * @param certificate the certificate that we want to log its validity period.
     */
    private void logCertificateValidityPeriod(final X509Certificate certificate) {
        // Negative once the certificate has expired, because logging runs before the expiry check.
        final long remainingValidPeriod = certificate.getNotAfter().getTime() -
                                          new Date().getTime();

        // Integer division truncates toward zero. For example, 2.5 days (216,000,000 ms) becomes
        // 172,800,000, and anything within one day either side becomes 0.
        final long roundedCertificateValidityPeriod =
            remainingValidPeriod / MILLISECONDS_IN_ONE_DAY * MILLISECONDS_IN_ONE_DAY;

        /* Add a log metric for the certificate usage. */
        if (!mCertificateValidityPeriods.contains(roundedCertificateValidityPeriod)) {
            // The set is keyed by day count alone, so a second certificate with the same count is
            // not logged by this instance.
            mCertificateValidityPeriods.add(roundedCertificateValidityPeriod);
            mSsnapMetricsHelper.logTimer(
                new SsnapMetricEvent.Builder(ClientStoreMetric.CERTIFICATE_VALIDITY_PERIOD)
                    .appendToMetricName(
                        String.valueOf(certificate.getSerialNumber()))
                    .build(),
                roundedCertificateValidityPeriod);
        }
    }
}
