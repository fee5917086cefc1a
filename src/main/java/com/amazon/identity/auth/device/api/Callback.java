package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Receives the outcome of an identity call: its result bundle or its error bundle. A caller that
 * doesn't wait for the outcome implements neither.
 */
public interface Callback {

    default void onSuccess(Bundle result) {
    }

    default void onError(Bundle error) {
    }
}
