package com.amazon.identity.auth.device.workflow;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) workflow request, which opens a page of the
 * sign-in service. That service is not rebuilt: starting the request answers with an error.
 */
public class WorkflowRequest {
    private final String mHost;
    private final String mRoutePath;
    private final Bundle mParams;
    private final AuthorizationListener mListener;

    public WorkflowRequest(final String host, final String routePath, final Bundle params,
            final AuthorizationListener listener) {
        mHost = host;
        mRoutePath = routePath;
        mParams = params;
        mListener = listener;
    }

    public void start(final Context context) {
        mListener.onError(new AuthError("Workflow " + mHost + mRoutePath
                + " needs the sign-in service, which is not part of this build", AuthError.ERROR_TYPE.ERROR_UNKNOWN));
    }
}
