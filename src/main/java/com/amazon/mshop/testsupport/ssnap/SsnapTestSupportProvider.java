/*
 * Test-support provider that keeps an SsnapConfig as JSON under a fixed component key, using its
 * Gson adapter base class. use() stores a config and returns this so calls can be chained.
 * getConfig() reads the config back and returns a new default SsnapConfig when the stored value is
 * null or parsing throws.
 */
package com.amazon.mshop.testsupport.ssnap;

import com.amazon.mobile.ssnap.debugsdk.SsnapConfig;
import com.amazon.testsupport.adapters.TestSupportProviderGsonAdapter;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;

public class SsnapTestSupportProvider extends TestSupportProviderGsonAdapter {
    public static final String COMPONENT_KEY = "com.amazon.mshop.testsupport.ssnap.SsnapTestSupportProvider";

    public SsnapTestSupportProvider() {
        super(COMPONENT_KEY);
    }

    public SsnapTestSupportProvider(TestSupportActionHandlerResult sync) {
        super(COMPONENT_KEY, sync);
    }

    public SsnapTestSupportProvider use(final SsnapConfig config) {
        setJson(config);
        return this;
    }

    public SsnapConfig getConfig() {
        try {
            final SsnapConfig config = fromJson(SsnapConfig.class);
            return config == null ? new SsnapConfig() : config;
        } catch (final Exception e) {
            return new SsnapConfig();
        }
    }
}
