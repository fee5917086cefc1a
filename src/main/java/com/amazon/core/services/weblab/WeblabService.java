package com.amazon.core.services.weblab;

/**
 * A service that allows looking up Weblab instances.
 */
public interface WeblabService {
    /**
     * Get the Weblab instance associated with the given name and namespace.
     */
    Weblab getWeblab(String weblabName, String weblabNamespace);

    /**
     * The treatment of the weblab (defaultTreatment when it has none), recording a trigger.
     */
    String getTreatmentWithTrigger(String weblabName, String defaultTreatment);

    /**
     * The treatment of the weblab (defaultTreatment when it has none), without a trigger.
     */
    String getTreatmentWithoutTrigger(String weblabName, String defaultTreatment);

    /**
     * The treatment the weblab had at app start, kept until the next start, recording a trigger.
     */
    String getTreatmentAndCacheForAppStartWithTrigger(String weblabName, String defaultTreatment);

    /**
     * The treatment the weblab had at app start, kept until the next start, without a trigger.
     */
    String getTreatmentAndCacheForAppStartWithoutTrigger(String weblabName, String defaultTreatment);
}
