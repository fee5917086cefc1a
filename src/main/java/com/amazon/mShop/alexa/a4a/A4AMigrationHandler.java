package com.amazon.mShop.alexa.a4a;

import com.amazon.mShop.alexa.common.ShopKitUtilsKt;

/**
 * Whether Alexa runs on the newer Alexa SDK (A4A) instead of the legacy one: the A4A migration weblab in
 * treatment T1. The treatment is the one cached for the app's start (as MetricsContext reads it), so the choice
 * holds for the whole run; one of the two checks also triggers the weblab.
 */
public class A4AMigrationHandler {

    static final String A4A_MIGRATION_WEBLAB = "MSHOP_ALEXA_ANDROID_A4A_MIGRATION_374553";
    private static final String CONTROL = "C";
    private static final String MIGRATED = "T1";

    public boolean isA4AMigrationWeblabEnabled() {
        return MIGRATED.equals(ShopKitUtilsKt.weblabService()
                .getTreatmentAndCacheForAppStartWithoutTrigger(A4A_MIGRATION_WEBLAB, CONTROL));
    }

    public boolean isA4AMigrationWeblabEnabledWithTrigger() {
        return MIGRATED.equals(ShopKitUtilsKt.weblabService()
                .getTreatmentAndCacheForAppStartWithTrigger(A4A_MIGRATION_WEBLAB, CONTROL));
    }
}
