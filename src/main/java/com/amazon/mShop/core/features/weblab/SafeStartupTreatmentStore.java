/*
 * Records weblab treatments read during app startup into SharedPreferences, and in safe mode
 * serves those saved treatments instead of live ones. decorateWeblab wraps a weblab in the inner
 * Weblab until startup is finalized, or at any time in safe mode. The wrapper routes treatment
 * reads through getWeblabTreatment and skips trigger recording in safe mode. Writes collect in one
 * editor and reach disk only when finalizeStartupWeblabs runs outside safe mode, so a safe-mode
 * run leaves the earlier saved set in place.
 */
package com.amazon.mShop.core.features.weblab;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabTreatmentAndTriggerResult;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Future;

class SafeStartupTreatmentStore {

    private static final String TAG = SafeStartupTreatmentStore.class.getSimpleName();

    /**
     * Set to true by finalizeStartupWeblabs and never reset; after that, reads are no longer
     * recorded.
     */
    private boolean startupWeblabsFinalized = false;
    private SharedPreferences safeTreatments;
    /**
     * One editor for the whole instance, so every put from startup stays pending until the single
     * apply in finalizeStartupWeblabs.
     */
    private SharedPreferences.Editor safeTreatmentsEditor;

    SafeStartupTreatmentStore() {
        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        final Context context = contextService.getAppContext();
        safeTreatments = context.getSharedPreferences("com.amazon.mShop.weblabSafeTreatments", Context.MODE_PRIVATE);
        safeTreatmentsEditor = safeTreatments.edit();
    }

    IMobileWeblab decorateWeblab(IMobileWeblab weblab) {
        // After finalization outside safe mode the raw weblab is returned, so reads are neither
        // recorded nor replaced.
        return (!startupWeblabsFinalized || isSafeMode()) ? new Weblab(weblab) : weblab;
    }

    String getWeblabTreatment(String name, String realTreatment) {
        if (!startupWeblabsFinalized) {
            // The write is only buffered. It still happens in safe mode, but the buffer is then
            // never applied.
            safeTreatmentsEditor.putString(name, realTreatment);
        }
        // In safe mode the saved value wins; the real treatment is used only when nothing was
        // saved under that name.
        return isSafeMode() ? getSafeTreatment(name, realTreatment) : realTreatment;
    }

    private String getSafeTreatment(String name, String defaultTreatment) {
        // If "T1" was saved and the live treatment is "C", this returns "T1"; if nothing was
        // saved, it returns "C".
        final String treatment = safeTreatments.getString(name, defaultTreatment);
        Log.d(TAG, "safeTreatment " + name + ":" + treatment);
        return treatment;

    }

    void finalizeStartupWeblabs() {
        startupWeblabsFinalized = true;
        // In safe mode the buffered values from this run are not applied.
        if (!isSafeMode()) {
            Log.d(TAG, "Store save treaments");
            safeTreatmentsEditor.apply();
        }
    }

    boolean isSafeMode() {
        // Queried on every call rather than cached, so each decision reflects the current
        // application state.
        return ShopKitProvider.getService(ApplicationInformation.class).isSafeMode();
    }


    final class Weblab implements IMobileWeblab {

        final IMobileWeblab backingWeblab;

        Weblab(IMobileWeblab backingWeblab) {
            this.backingWeblab = backingWeblab;
        }

        @Override
        public String getName() {
            return backingWeblab.getName();
        }

        @Override
        public Future<MobileWeblabTriggerResult> recordTrigger() {
            // In safe mode this returns an already-completed OVERRIDDEN result and never calls the
            // backing weblab.
            return isSafeMode()
                    ? Futures.immediateFuture(MobileWeblabTriggerResult.OVERRIDDEN)
                    : backingWeblab.recordTrigger();
        }

        @Override
        public String getTreatmentAssignment() {
            // The live assignment is always fetched, both to record it during startup and to act
            // as the fallback in safe mode.
            return getWeblabTreatment(backingWeblab.getName(), backingWeblab.getTreatmentAssignment());
        }

        @Override
        public IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() {
            final IMobileWeblabTreatmentAndTriggerResult treatmentAndTriggerResult =
                    isSafeMode() ? null : backingWeblab.getTreatmentAndRecordTrigger();
            return new SafeStartupTreatmentAndTriggerResult(treatmentAndTriggerResult, backingWeblab);
        }

        final class SafeStartupTreatmentAndTriggerResult implements
                IMobileWeblabTreatmentAndTriggerResult {

            private final IMobileWeblabTreatmentAndTriggerResult backingResult;
            private final IMobileWeblab backingWeblab;

            SafeStartupTreatmentAndTriggerResult(
                    final IMobileWeblabTreatmentAndTriggerResult backingResult,
                    final IMobileWeblab backingWeblab) {
                this.backingResult = backingResult;
                this.backingWeblab = backingWeblab;
            }

            @Override
            public String getTreatment() {
                // A null backing result (safe mode) falls back to the wrapper's
                // getTreatmentAssignment. Otherwise the live treatment goes through
                // getWeblabTreatment, so it is recorded or replaced like a direct read.
                return backingResult == null ? getTreatmentAssignment() : getWeblabTreatment(backingWeblab.getName(), backingResult.getTreatment());
            }
        }
    }
}
