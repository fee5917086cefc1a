package com.amazon.alexa.sdk.primitives.asmdclient;

import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.utils.Close;
import com.google.common.base.Preconditions;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the EULA status requests.
 */
class ASMDEulaResponseCallback extends ASMDResponseCallback<Boolean> {
    /**
     * This is the JSON key read from a successful status response. Its value must be a boolean.
     */
    static final String EULA_COMPLETE_KEY = "eulaComplete";

    /**
     * Constructor for {@link ASMDEulaResponseCallback}.
     * @param resultCallback The result call back.
     * @param requestMetricRecorder {@link RequestMetricRecorder} metric recorder.
     */
    ASMDEulaResponseCallback(ASMDServiceClient.ResultCallback<Boolean> resultCallback, final RequestMetricRecorder requestMetricRecorder) {
        super(resultCallback, requestMetricRecorder);
    }

    /**
     * Get callback response.
     * @param response {@link Response} result.
     * @return the EULA complete flag of a successful {@link Response}, false otherwise.
     */
    @Override
    protected Boolean getResponseResult(final Response response) {
        Preconditions.checkNotNull(response);
        if (response.isSuccessful()) {
            try {
                // A read failure, malformed JSON, or a missing or non-boolean eulaComplete value
                // all take the catch. There an unexpected-response metric is recorded and false is
                // returned.
                final String responseText = response.body().string();
                final JSONObject jsonResponse = new JSONObject(responseText);
                return jsonResponse.getBoolean(EULA_COMPLETE_KEY);
            } catch (IOException | JSONException e) {
                //Unexpected response... record the metric
                mRequestMetricRecorder.recordUnexpectedResponseMetric();
            } finally {
                // The response is closed whether parsing succeeds or throws.
                Close.quietly(response);
            }
        } else {
            Close.quietly(response);
        }
        // Error responses and unreadable bodies both give false, so callers cannot tell "not
        // complete" from "unknown".
        return false;
    }
}
