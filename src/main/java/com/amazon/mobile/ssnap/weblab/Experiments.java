package com.amazon.mobile.ssnap.weblab;

public class Experiments {

    public static boolean isCanaryEnabled() {
        // Only T1 turns this on. If the lookup fails, getTreatment falls back to the default "C",
        // so the check reads false.
        return SsnapWeblab.T1.equals(SsnapWeblab.SSNAP_CANARY.getTreatment());
    }

    public static boolean isCanaryExecutorEnabled() {
        return SsnapWeblab.T1.equals(SsnapWeblab.SSNAP_CANARY_EXECUTOR.getTreatment());
    }

    /**
     * would reuse common connection pool when try to create a new one if experiment is enabled
     */
    public static boolean isConnectionPoolReused() {
        // Unlike the other checks, any treatment other than C counts as enabled, including T2 and
        // T3. This lookup also records a trigger.
        return !SsnapWeblab.C.equals(SsnapWeblab.SSNAP_OKHTTP_REUSING_CONNECTION_POOL.getTreatmentAndRecordTrigger());
    }

    public static boolean isAbsWeblabEnabled() {
        return SsnapWeblab.T1.equals(SsnapWeblab.SSNAP_ABS_GLOBAL_WEBLAB.getTreatment());
    }

    /**
     * return if the core should be paused based on fragment visibility
     */
    public static boolean shouldPauseCoreBasedOnFragmentVisibility() {
        return SsnapWeblab.T1.equals(SsnapWeblab.SSNAP_CORE_PAUSE_CXI.getTreatment());
    }
}
