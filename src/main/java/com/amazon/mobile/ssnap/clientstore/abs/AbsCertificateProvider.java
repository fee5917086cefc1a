/*
 * Wraps an A2ZCertificateProvider built over the given certificate store, and skips certificate
 * lookup when developer hooks report a debug build with signature validation disabled. Only
 * getCertificate honors that bypass; hasCertificate always asks the wrapped provider, so it
 * reflects the real store even while lookups are skipped.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.bundle.store.Store;
import com.amazon.bundle.store.certificates.StoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.internal.security.A2ZCertificateProvider;
import com.amazon.bundle.store.internal.security.CertificateProvider;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

public class AbsCertificateProvider implements CertificateProvider {

    private final DeveloperHooks mDeveloperHooks;

    private final CertificateProvider mRealCertificateProvider;

    public AbsCertificateProvider(DeveloperHooks developerHooks,
            Store<StoreCertificate, StoreCertificateSettings> certificateStore,
            final SsnapMetricsHelper ssnapMetricsHelper) {
        mDeveloperHooks = developerHooks;
        mRealCertificateProvider = new A2ZCertificateProvider(certificateStore, ssnapMetricsHelper);
    }

    @Override
    public void getCertificate(StoreCertificateSettings storeCertificateSettings,
            OnResolveCallback onResolveCallback, OnResolveFailedCallback onResolveFailed) {
        // Both conditions are required, so the disabled-validation flag has no effect outside a
        // debug build; in the bypass case onResolveFailed is never called.
        if (mDeveloperHooks.isDebugBuild() && mDeveloperHooks.isSignatureValidationDisabled()) {
            // Since CertificateValidator doesn't verify anything in this case, we can return any value here.
            onResolveCallback.call(null);
        } else {
            mRealCertificateProvider.getCertificate(storeCertificateSettings, onResolveCallback, onResolveFailed);
        }
    }

    @Override
    public boolean hasCertificate(StoreCertificateSettings storeCertificateSettings) {
        // Not subject to the debug bypass used by getCertificate.
        return mRealCertificateProvider.hasCertificate(storeCertificateSettings);
    }
}
