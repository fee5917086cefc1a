/*
 * Exposes a React Native module named SsnapPerformanceLogger. log records a JavaScript mark ID
 * together with the current thread's ID through the shared performance logger, and getConstants
 * publishes that logger's enabled flag under the key ENABLED.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.performance.JavaScriptPerformanceRecord;
import com.amazon.mobile.ssnap.performance.PerformanceLoggerProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class PerformanceLoggerModule extends ReactContextBaseJavaModule {

    public PerformanceLoggerModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void log(String markId) {
        // myTid() is the thread ID of whichever thread runs this bridge method when it is called.
        PerformanceLoggerProvider.getInstance().logEvent(
                new JavaScriptPerformanceRecord(android.os.Process.myTid(), markId));
    }

    @Override
    public Map<String, Object> getConstants() {
        return ImmutableMap.of("ENABLED",
                PerformanceLoggerProvider.getInstance().isEnabled());
    }

    @Override
    public String getName() {
        return "SsnapPerformanceLogger";
    }

}
