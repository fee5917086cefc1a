/*
 * Entry point for the referral-language flow: it gates each event on a config flag and forwards it
 * to the LOPReferralFeature singleton, setting the shared referrer state before the matching
 * action.
 */
package com.amazon.shopkit.service.localization.impl.referrer;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.referrer.MShopLOPReferralHandler;
import com.amazon.shopkit.service.localization.referrer.ReferrerState;

public final class MShopLOPReferralHandlerImpl implements MShopLOPReferralHandler {
    private static final String TAG = "lopReferralCampaign:" + MShopLOPReferralHandlerImpl.class.getSimpleName();

    private static final String REFERRER_BROADCAST_RECEIVED = "refrr_br_rcvd";

    @Override
    public void listenCXLoad() {
        DebugUtil.Log.d(TAG, "listenCXLoad() called");
        // The switch is attempted only on a cold boot with the feature enabled; the state is set
        // to EVENT_CX before switchLanguageBasedOnReferral reads it.
        if (!isEnabled() || !StartupSequenceProvider.getModeManager().isColdBoot()) {
            DebugUtil.Log.d(TAG, "feature is not enabled or startup is not first start");
            return;
        }
        LOPReferralFeature.getInstance().setState(ReferrerState.EVENT_CX);
        LOPReferralFeature.getInstance().switchLanguageBasedOnReferral();
    }

    @Override
    public void listenBroadcast(final String referralValue) {
        DebugUtil.Log.d(TAG, "listenBroadcast() called");
        if (!isEnabled()) {
            DebugUtil.Log.d(TAG, "listenBroadcast(), feature is not enabled");
            return;
        }
        // The received counter is logged for every enabled broadcast, even one whose referral
        // value later proves empty or incomplete.
        ReferralMetricsRecorder.logMetrics(REFERRER_BROADCAST_RECEIVED);
        LOPReferralFeature.getInstance().setState(ReferrerState.EVENT_BROADCAST);
        LOPReferralFeature.getInstance().saveReferralLanguage(referralValue);
    }

    @Override
    public void featureCleanUp() {
        // Delegates to logMetricsAndFeatureCleanUp, so cleanup through this path flushes saved
        // metrics first.
        logMetricsAndFeatureCleanUp();
    }

    @Override
    public void logMetricsAndFeatureCleanUp() {
        DebugUtil.Log.d(TAG, "logMetricsAndFeatureCleanUp() called");
        if (!isEnabled()) {
            DebugUtil.Log.d(TAG, "logMetricsAndFeatureCleanUp(), feature is not enabled");
            return;
        }

        // Logging must precede cleanup, since featureCleanUp deletes the DataStore keys holding
        // the saved metrics.
        LOPReferralFeature.getInstance().logMetrics();
        LOPReferralFeature.getInstance().featureCleanUp();
    }

    static boolean isEnabled() {
        // Reads the config_lop_referrer flag through the application context on every call, so no
        // value is cached here.
        return ConfigUtils.isEnabled(ShopKitProvider.getService(ContextService.class).getAppContext(), R.string.config_lop_referrer);
    }

    void resetReferrerState() {
        LOPReferralFeature.getInstance().resetReferrerState();
    }
}
