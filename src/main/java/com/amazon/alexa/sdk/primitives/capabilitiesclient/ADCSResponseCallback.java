/*
 * Turns the asynchronous OkHttp outcome of a capabilities publish into one Boolean result plus
 * metrics. A transport failure always calls onFailure, and any HTTP response calls onResult. The
 * result is true only for a 2xx status.
 */
package com.amazon.alexa.sdk.primitives.capabilitiesclient;

import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.google.common.base.Preconditions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ADCSResponseCallback implements Callback {

    private final CapabilityClient.ResultCallback<Boolean> mResultCallback;

    private final RequestMetricRecorder mRequestMetricRecorder;

    public ADCSResponseCallback(CapabilityClient.ResultCallback<Boolean> resultCallback,
                                RequestMetricRecorder requestMetricRecorder) {
        mResultCallback = Preconditions.checkNotNull(resultCallback);
        mRequestMetricRecorder = Preconditions.checkNotNull(requestMetricRecorder);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call is not counted as a failure metric.
        if(!call.isCanceled()) {
            mRequestMetricRecorder.recordRequestFailureMetric();
        }

        // The result callback is notified even when the call was cancelled
        mResultCallback.onFailure();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The status is always recorded. For example, 204 gives onResult(true), while 404 also
            // records a server-error metric and gives onResult(false).
            mRequestMetricRecorder.recordRequestResponseReceivedMetric(response.code());
            if (!response.isSuccessful()) {
                mRequestMetricRecorder.recordServerErrorMetric();
            }

            mResultCallback.onResult(getResponseResult(response));
        } finally {
            // The response is closed even if the callback throws, which frees its connection for
            // reuse.
            response.close();
        }
    }

    private Boolean getResponseResult(Response response) {
        Preconditions.checkNotNull(response);
        return response.isSuccessful();
    }
}
