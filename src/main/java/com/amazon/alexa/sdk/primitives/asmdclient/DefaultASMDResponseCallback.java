/*
 * Turns an HTTP response into a Boolean for the result callback set up in the parent class: true
 * for a 2xx status. The body is never read.
 */
package com.amazon.alexa.sdk.primitives.asmdclient;

import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.utils.Close;

import okhttp3.Response;

/**
 * Reports whether the request succeeded, from the status alone.
 */
class DefaultASMDResponseCallback extends ASMDResponseCallback<Boolean> {

    DefaultASMDResponseCallback(ASMDServiceClient.ResultCallback<Boolean> resultCallback,
                                RequestMetricRecorder requestMetricRecorder) {
        super(resultCallback, requestMetricRecorder);
    }

    @Override
    protected Boolean getResponseResult(final Response response) {
        try {
            return response.isSuccessful();
        } finally {
            // The finally block closes the response even when the status check is all that is
            // used.
            Close.quietly(response);
        }
    }
}
