package com.amazon.mShop.testsupport.baseURL;

import com.amazon.testsupport.adapters.TestSupportProviderKeyValueAdapter;
import com.amazon.testsupport.core.TestSupportActionHandlerResult;

/**
 * The web view host that a test points the app at instead of the marketplace's own.
 */
public class BaseURLTestSupportProvider extends TestSupportProviderKeyValueAdapter {
    public static final String COMPONENT_KEY = "com.amazon.mShop.testsupport.baseURL.BaseURLTestSupportProvider";
    static final String WEB_VIEW_HOST_OVERRIDE_KEY = "webViewHostOverride";

    public BaseURLTestSupportProvider() {
        super(COMPONENT_KEY);
    }

    public BaseURLTestSupportProvider(final TestSupportActionHandlerResult result) {
        super(COMPONENT_KEY, result);
    }

    /**
     * @return the host that the test sets, or null
     */
    public String getWebViewHostOverride() {
        return getAsString(WEB_VIEW_HOST_OVERRIDE_KEY);
    }
}
