/*
 * Callback contract for authorization results: a Bundle on success, an AuthError on failure, a
 * Bundle on cancel, with success and error redeclared from the parent interfaces.
 */
package com.amazon.identity.auth.device.authorization.api;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.CancellableListener;
import com.amazon.identity.auth.device.shared.APIListener;

public interface AuthorizationListener extends CancellableListener<Bundle, Bundle,
        AuthError>, APIListener {
    @Override
    void onSuccess(Bundle result);

    @Override
    void onError(AuthError ae);

    void onCancel(Bundle result);
}
