package com.amazon.mobile.ssnap.modules;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Creates the writable maps and arrays that a module hands to JS.
 */
public interface ArgumentsFacade {

    WritableArray createArray();

    WritableMap createMap();
}
