/*
 * Wraps an A2ZSignatureVerifier and skips verification only when the build is a debug build and
 * the developer hooks disable signature validation. Otherwise the call is delegated, and any
 * IOException or GeneralSecurityException it throws propagates.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.bundle.store.internal.security.A2ZSignatureVerifier;
import com.amazon.bundle.store.internal.security.SignatureValidator;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

/** SignatureValidator implementation that is aware of the app's debug settings. */
class AbsSignatureValidator implements SignatureValidator {
    private final SignatureValidator mRealSignatureValidator;
    private final DeveloperHooks mDeveloperHooks;

    AbsSignatureValidator(DeveloperHooks developerHooks) {
        mDeveloperHooks = developerHooks;
        mRealSignatureValidator = new A2ZSignatureVerifier();
    }

    @Override
    public void validate(X509Certificate certificate, InputStream data, String signature)
            throws IOException, GeneralSecurityException {
        // Both flags must be true; a release build still verifies even when the disable flag is
        // set.
        boolean isSignatureValidationDisabled =
                mDeveloperHooks.isDebugBuild()
                        && mDeveloperHooks.isSignatureValidationDisabled();
        if (!isSignatureValidationDisabled) {
            mRealSignatureValidator.validate(certificate, data, signature);
        }
    }
}
