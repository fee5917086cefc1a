package com.amazon.alexa.sdk.primitives.asmdclient;

import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * ASMD call back class to handle HTTP network request failure, response and metric.
 *
 */
public abstract class ASMDResponseCallback<T> implements Callback {
    /**
     * Every subclass records the failure message under this key, not only the EULA requests.
     */
    private static final String SET_EULA_FAILURE_REASON = "SetEulaFailureReason";

    // Result callback.
    protected final ASMDServiceClient.ResultCallback<T> mResultCallback;

    // Metrics recorder.
    protected final RequestMetricRecorder mRequestMetricRecorder;

    /**
     * Constructor for {@link ASMDResponseCallback}.
     *
     * @param resultCallback The result call back.
     * @param requestMetricRecorder metric recorder for this request.
     */
    ASMDResponseCallback(final ASMDServiceClient.ResultCallback<T> resultCallback,
                         final RequestMetricRecorder requestMetricRecorder) {
        mResultCallback = Preconditions.checkNotNull(resultCallback);
        mRequestMetricRecorder = Preconditions.checkNotNull(requestMetricRecorder);
    }

    /**
     * The method called when the request fails.
     *
     * @param call The {@link Call} object.
     * @param e exception returned in last failed request attempt.
     */
    @Override
    public void onFailure(final Call call, final IOException e) {
        // A cancelled call skips the failure metric, but the result callback is still told of the
        // failure.
        if (!call.isCanceled()) {
            final Map<String, String> data = new HashMap<>();
            // The exception message may be null. HashMap accepts a null value.
            data.put(SET_EULA_FAILURE_REASON, e.getMessage());
            mRequestMetricRecorder.recordRequestFailureMetric(data);
        }
        mResultCallback.onFailure();
    }

    /**
     * The method that would be called on response.
     *
     * @param call The {@link Call} object.
     * @param response The {@link Response} object.
     * @throws IOException
     */
    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        Preconditions.checkNotNull(response);
        // The status code is recorded for every response, errors included, before the success
        // check.
        mRequestMetricRecorder.recordRequestResponseReceivedMetric(response.code());
        if (!response.isSuccessful()) {
            mRequestMetricRecorder.recordServerErrorMetric();
        }
        // call the result callback
        mResultCallback.onResult(getResponseResult(response));
    }

    /**
     * Method for the derived class to handle the request response and return the
     * response result.
     *
     * @param response The {@link Response} object.
     */
    protected abstract T getResponseResult(final Response response);
}
