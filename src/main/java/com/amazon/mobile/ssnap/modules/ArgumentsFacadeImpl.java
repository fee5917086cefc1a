/*
 * Implements the facade by forwarding each call to React Native's static Arguments factories, so
 * modules depend on the interface and not on the static calls.
 */
package com.amazon.mobile.ssnap.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * {@link ArgumentsFacade} over React Native's {@link Arguments}.
 */
public class ArgumentsFacadeImpl implements ArgumentsFacade {

    @Override
    public WritableArray createArray() {
        return Arguments.createArray();
    }

    @Override
    public WritableMap createMap() {
        return Arguments.createMap();
    }
}
