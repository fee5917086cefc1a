package com.amazon.csa.metrics.applicationstateevent;

import java.util.UUID;

/**
 * Identifies one stay of the app in the foreground; a new provider is made each time the app
 * comes to the foreground.
 */
class ForegroundIdProvider {
    private final String mUUID = UUID.randomUUID().toString();

    String getUUID() {
        return mUUID;
    }
}
