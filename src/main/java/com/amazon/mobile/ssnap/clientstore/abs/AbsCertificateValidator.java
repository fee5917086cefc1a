/*
 * Guards an A2ZCertificateValidator so that certificate validation is skipped only in debug builds
 * with signature validation turned off; initialization always reaches the wrapped validator.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.bundle.store.internal.security.A2ZCertificateValidator;
import com.amazon.bundle.store.internal.security.CertificateValidator;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;

import java.io.InputStream;
import java.security.GeneralSecurityException;

public class AbsCertificateValidator implements CertificateValidator {

    private final DeveloperHooks mDeveloperHooks;

    private final A2ZCertificateValidator mRealCertificateValidator;

    AbsCertificateValidator(final DeveloperHooks developerHooks) {
        mDeveloperHooks = developerHooks;
        mRealCertificateValidator = new A2ZCertificateValidator();
    }

    /**
     * AbsClient calls this before handing the validator to the certificate store; a
     * GeneralSecurityException here aborts client setup.
     */
    public void initialize() throws GeneralSecurityException {
        mRealCertificateValidator.initialize();
    }

    @Override
    public void validate(InputStream storeCertificate) throws GeneralSecurityException {
        // Outside that combined debug case every certificate goes through real validation.
        if (!(mDeveloperHooks.isDebugBuild() && mDeveloperHooks.isSignatureValidationDisabled())) {
            mRealCertificateValidator.validate(storeCertificate);
        }
    }
}
