package com.amazon.identity.auth.device.shared;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

/**
 * A listener of a sign-in API call: the result bundle, or the error.
 */
public interface APIListener {
    void onSuccess(Bundle result);

    void onError(AuthError ae);
}
