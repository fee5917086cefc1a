package com.amazon.platform.extension.weblab;

import java.util.Map;

/**
 * Builds the map of all weblabs, keyed by name and by resource id.
 */
public interface WeblabInitializer {
    Map<Object, Weblab> initializeWeblabs(WeblabFactory weblabFactory);
}
