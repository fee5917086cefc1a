package com.amazon.mshop.testsupport.weblab;

import com.amazon.testsupport.adapters.TestSupportProviderKeyValueAdapter;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;

import java.util.Set;

/**
 * Weblab treatments that a test overrides, keyed by weblab name.
 */
public class WeblabTestSupportProvider extends TestSupportProviderKeyValueAdapter {
    public static final String COMPONENT_KEY = "com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider";

    public WeblabTestSupportProvider() {
        super(COMPONENT_KEY);
    }

    public WeblabTestSupportProvider(final TestSupportActionHandlerResult result) {
        super(COMPONENT_KEY, result);
    }

    /**
     * @return the overriding treatment, or null when the test sets none
     */
    public String getTreatment(final String weblab) {
        return getAsString(weblab);
    }

    public Set<String> getAllOverriddenWeblabNames() {
        return getAllKeys();
    }
}
