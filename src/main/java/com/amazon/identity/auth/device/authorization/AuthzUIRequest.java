/*
 * Interactive authorization request: keeps the parameters and listener in WebUIRequest and names
 * AuthzDialogActivity as the screen that carries out the flow.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.WebUIRequest;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

/**
 * An AuthzUIRequest knows how to authorize a user using an
 * interactive endpoint.
 */
public class AuthzUIRequest extends WebUIRequest {
    public AuthzUIRequest(final Bundle authParams, final AuthorizationListener authorizationListener) {
        super(authParams, authorizationListener);
    }

    /**
     * Builds the launch intent through the base class helper, targeting AuthzDialogActivity.
     */
    @Override
    public Intent getIntent(final Context context) {
        return getIntentForClass(context, AuthzDialogActivity.class);
    }
}
