package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Receives the outcome of an identity call: its result bundle or its error bundle.
 */
public interface Callback {

    void onSuccess(Bundle result);

    void onError(Bundle error);
}
