/*
 * Replaces React Native's stock exceptions manager so that, when dev support is off, a fatal
 * JavaScript error reported over the bridge becomes a JavascriptException whose message is a JSON
 * object of its title and details. When dev support is on, the report goes to the base class
 * unchanged. The DevSupportManager taken from the ReactInstanceManager is passed to the base and
 * also kept here, and its flag is read again on each fatal report. canOverrideExistingModule
 * returning true lets this module take the stock module's place under the inherited name.
 */
package com.amazon.mobile.ssnap.modules;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.JavascriptException;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.ExceptionsManagerModule;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * A module which determines how fatal exceptions are reported based on whether or not dev support is enabled
 */
public class SSNAPExceptionsManagerModule extends ExceptionsManagerModule {

    /**
     * Read on every fatal report rather than once, so a change to the dev-support flag affects the
     * next report.
     */
    private final DevSupportManager mDevSupportManager;

    SSNAPExceptionsManagerModule(ReactInstanceManager reactInstanceManager) {
        this(reactInstanceManager.getDevSupportManager());
    }

    private SSNAPExceptionsManagerModule(DevSupportManager devSupportManager) {
        super(devSupportManager);

        mDevSupportManager = devSupportManager;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @ReactMethod
    public void reportFatalException(String title, ReadableArray details, int id) {
        // With dev support off, the id is dropped and the exception propagates out of this bridge
        // call; with it on, the base class handles the report.
        if (!mDevSupportManager.getDevSupportEnabled()) {
            throw new JavascriptException(formatStackTrace(title, details));
        } else {
            super.reportFatalException(title, details, id);
        }
    }

    @ReactMethod
    public void reportSoftException(String title, ReadableArray details, int id) {
        super.reportSoftException(title, details, id);
    }

    @ReactMethod
    public void updateExceptionMessage(String title, ReadableArray details, int id) {
        super.updateExceptionMessage(title, details, id);
    }

    @Override
    public void dismissRedbox() {
        super.dismissRedbox();
    }

    /**
     * Builds {"title": ..., "details": ...}, with details as ReadableArray's toString text.
     * HashMap gives no fixed key order in the output.
     */
    private static String formatStackTrace(String title, ReadableArray details) {
        Map<String, String> stacktraceMap = new HashMap<>();
        stacktraceMap.put("title", title);
        stacktraceMap.put("details", details.toString());
        Gson gson = new Gson();
        return gson.toJson(stacktraceMap).toString();
    }
}
