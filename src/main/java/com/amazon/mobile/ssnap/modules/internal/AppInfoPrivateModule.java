/*
 * Gives SSNAP's own JS two constants, the build flavor and a debug flag, read from the
 * process-wide Dagger component when React asks for the module's constants.
 */
package com.amazon.mobile.ssnap.modules.internal;

import com.amazon.mobile.ssnap.dagger.SsnapComponent;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.modules.BaseSsnapNativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * App information meant for SSNAP's own JS only, not for features: the build flavor and whether
 * this is a debug build.
 */
public class AppInfoPrivateModule extends BaseSsnapNativeModule {

    public static final String MODULE_NAME = "AppInfoPrivate";

    public AppInfoPrivateModule(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // The component is fetched here rather than in the constructor, so creating the module
        // does not build the object graph; getComponent() builds it on first use.
        final SsnapComponent component = SsnapComponentProvider.create().getComponent();
        final Map<String, Object> constants = new HashMap<>();
        // The map keys become the constant names visible in JS, so renaming FLAVOR or
        // IS_DEBUG_BUILD breaks the JS that reads them.
        constants.put("FLAVOR", component.getAvailability().getCurrentFlavor());
        constants.put("IS_DEBUG_BUILD", component.getDebuggability().isDebugBuild());
        return constants;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
