/*
 * Lists the SSNAP experiments. Each one pairs a weblab name with the control treatment "C" as its
 * default. The current treatment is read through Weblabs. Both readers fall back to the default
 * when the lookup throws, so callers comparing against T1 or C see control on any failure.
 */
package com.amazon.mobile.ssnap.weblab;

import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.extension.weblab.Weblabs;

public enum SsnapWeblab {
    SSNAP_ABS_GLOBAL_WEBLAB("SSNAP_ABS_187295", "C"), // SSNAP weblab for enabling ABS globally.
    SSNAP_CANARY("SSNAP_CANARY_193456", "C"),
    SSNAP_OKHTTP_REUSING_CONNECTION_POOL("OKHTTP_REUSING_CONNECTION_POOL_213270", "C"),
    SSNAP_OKHTTP_MAX_IDLE_CONNECTION("OKHTTP_MAX_IDLE_CONECTION_213481", "C"),
    SSNAP_CANARY_EXECUTOR("SSNAP_ANDROID_CANARY_EXECUTOR_247926", "C"),
    SSNAP_CORE_PAUSE_CXI("SSNAP_CORE_PAUSE_CXI_302263", "C"),
    INIT_REACT_CONTEXT_SAFELY("SSNAP_320680", "C");


    /**
     * These are the treatment labels compared against the strings the weblab returns. Every
     * constant above defaults to C.
     */
    public static final String C = "C";
    public static final String T1 = "T1";
    public static final String T2 = "T2";
    public static final String T3 = "T3";

    private static final String TAG = SsnapWeblab.class.getSimpleName();

    private final String mName;
    private final String mDefaultTreatment;

    SsnapWeblab(String name, String defaultTreatment) {
        mName = name;
        mDefaultTreatment = defaultTreatment;
    }

    public String getName() {
        return mName;
    }

    public String getDefaultTreatment() {
        return mDefaultTreatment;
    }

    /**
     * Gets a treatment that maps to an experiment.
     *
     * @return treatment
     */
    public String getTreatment() {
        try {
            // Any exception from the lookup is logged as a warning and replaced by the default
            // treatment rather than propagated.
            return Weblabs.getWeblab(mName).getTreatment();
        } catch (Exception e) {
            Log.w(TAG, "Ssnap weblab met error while getTreatment", e);
            return mDefaultTreatment;
        }
    }


    /**
     * Gets a treatment that maps to an experiment and records a trigger.
     *
     * @return treatment
     */
    public String getTreatmentAndRecordTrigger() {
        try {
            // Unlike getTreatment, this records a trigger as well as returning the treatment. The
            // same fallback to the default applies on any exception.
            return Weblabs.getWeblab(mName).triggerAndGetTreatment();
        } catch (Exception e) {
            Log.w(TAG, "Ssnap weblab met error while getTreatmentAndRecordTrigger", e);
            return mDefaultTreatment;
        }
    }



}
