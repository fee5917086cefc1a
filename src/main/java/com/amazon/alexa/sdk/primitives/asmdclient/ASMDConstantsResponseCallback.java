package com.amazon.alexa.sdk.primitives.asmdclient;

import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.utils.Close;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback for the ASMD server constants request.
 */
class ASMDConstantsResponseCallback extends ASMDResponseCallback<Optional<String>> {

    /**
     * Constructor for {@link ASMDConstantsResponseCallback}.
     *
     * @param resultCallback The result call back.
     * @param requestMetricRecorder {@link RequestMetricRecorder} metric recorder.
     */
    ASMDConstantsResponseCallback(final ASMDServiceClient.ResultCallback<Optional<String>> resultCallback,
                                  final RequestMetricRecorder requestMetricRecorder) {
        super(resultCallback, requestMetricRecorder);
    }

    /**
     * Get the response for the server constants request.
     *
     * @param response The HTTP response.
     * @return The constants JSON string
     */
    @Override
    protected Optional<String> getResponseResult(final Response response) {
        Preconditions.checkNotNull(response);
        // A non-2xx response yields absent without reading the body. The base class has already
        // recorded the server error metric.
        if (response.isSuccessful()) {
            final ResponseBody responseBody = response.body();
            try {
                // A successful response with no body also yields absent, not an empty string.
                if (responseBody == null) {
                    return Optional.absent();
                }
                // This reads the whole body into memory. A read failure falls to the catch and
                // yields absent.
                return Optional.of(responseBody.string());
            } catch (IOException e) {
                //Unexpected response... record the metric
                mRequestMetricRecorder.recordUnexpectedResponseMetric();
            } finally {
                // The response is closed on every path of the success branch, including the early
                // absent return.
                Close.quietly(response);
            }
        } else {
            Close.quietly(response);
        }
        return Optional.absent();
    }
}
