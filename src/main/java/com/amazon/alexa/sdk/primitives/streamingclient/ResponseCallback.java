/*
 * Turns each finished OkHttp call into one metric record and at most one listener notification.
 * onResponse records the status code, then sends 200 through the parser service to a success call,
 * treats 204 as success with a null response, reports any other 2xx as an unexpected response and
 * reports non-2xx as a server error, closing the response in every case. onFailure reports
 * transport errors unless the call was cancelled. The listener may be null: errors are then only
 * logged and successes are dropped.
 */
package com.amazon.alexa.sdk.primitives.streamingclient;

import android.support.v4.util.ArrayMap;

import com.amazon.alexa.sdk.exceptions.FailedResponseException;
import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.utils.Close;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * Wrapper class to forward the actions performed on NetworkResponse to
 * MultipartRequestListener.
 */
class ResponseCallback implements Callback {
    private static final String TAG = ResponseCallback.class.getName();
    private static final String EXCEPTION_MESSAGE = "exceptionMessage";

    private final MultipartResponseParserService mMultipartResponseParserService;

    private final MultipartRequestListener mListener;

    private final RequestMetricRecorder mRequestMetricRecorder;

    /**
     * Composite Network Request Listener constructor
     *
     * @param listener Network Request Listener to be wrapped.
     */
    public ResponseCallback(MultipartResponseParserService multipartResponseParserService,
                                MultipartRequestListener listener, RequestMetricRecorder requestMetricRecorder) {

        Preconditions.checkNotNull(multipartResponseParserService);
        Preconditions.checkNotNull(requestMetricRecorder);

        mMultipartResponseParserService = multipartResponseParserService;
        mListener = listener;
        mRequestMetricRecorder = requestMetricRecorder;
    }

    /**
     * Callback will attempt to hand off failure event to listener passed to it
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call records no metric and never reaches the listener.
        if (!call.isCanceled()) {
            listenerRequestFailure(e);
        }
    }

    /**
     * Callback will attempt to hand off the response event to the listener
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            int responseCode = response.code();
            // Recorded before branching, so every status code, including error codes, is counted
            // exactly once here.
            mRequestMetricRecorder.recordRequestResponseReceivedMetric(responseCode);
            if (response.isSuccessful()) {
                // isSuccessful covers 200 to 299, but only 200 is parsed; for example 206 falls to
                // the default branch and is reported as an error.
                switch (responseCode) {
                    case 200:
                        processSuccessWithContent(response);
                        break;
                    case 204:
                        // 204 carries no body, so the listener receives a null MultipartResponse
                        // and must accept it.
                        listenerOnSuccess(null);
                        break;
                    default:
                        String message = "Unexpected response received with status code: " + responseCode;
                        Logger.w(TAG, message);
                        FailedResponseException e = new FailedResponseException(message);
                        listenerUnexpectedResponse(e);
                        break;
                }
            } else {
                String message = "Unsuccessful Response with status code: " + responseCode;
                Logger.e(TAG, message);
                FailedResponseException e = new FailedResponseException(message);
                listenerServerError(e);
            }
        } finally {
            // Runs after every branch, including when parsing throws, so parsing of the body
            // stream must finish inside processSuccessWithContent.
            Close.quietly(response);
        }
    }

    private void processSuccessWithContent(Response response) throws IOException {
        Headers headers = response.headers();
        int headersSize = headers.size();
        Map<String, String> responseHeaders =
                new ArrayMap<>(headersSize);
        for (int i = 0; i < headersSize; i++) {
            // Header names go in exactly as received and a repeated name keeps only its last
            // value; NetworkResponse.getBoundary later looks up the exact key "content-type".
            responseHeaders.put(headers.name(i), headers.value(i));
        }
        ResponseBody responseBody = response.body();

        // NetworkResponse rejects a null stream, so the body obtained just above must be present
        // for a 200 response.
        NetworkResponse networkResponse =
                new NetworkResponse(responseHeaders,
                        responseBody.byteStream(),
                        response.code());

        try {
            MultipartResponse multipartResponse = mMultipartResponseParserService.parse(networkResponse);
            listenerOnSuccess(multipartResponse);
        } catch (JSONException jsonException) {
            Logger.e(TAG, "Json Exception thrown while parsing response from AVS ", jsonException);
            listenerUnexpectedResponse(jsonException);
        } catch (IOException ioException) {
            Logger.e(TAG, "IO Exception thrown while parsing response from AVS ", ioException);
            listenerRequestFailure(ioException);
        }
    }

    private void listenerOnSuccess(MultipartResponse multipartResponse) {
        if (mListener != null) {
            mListener.onSuccessResponse(multipartResponse);
        }
    }

    /**
     * Each listener helper records its own metric before notifying; this one marks responses the
     * client could not use.
     */
    private void listenerUnexpectedResponse(Exception e) {
        mRequestMetricRecorder.recordUnexpectedResponseMetric();
        if (mListener != null) {
            mListener.onError(e);
        } else {
            Logger.e(TAG, "Unhandled error: ", e);
        }
    }

    /**
     * Used only for non-2xx status codes.
     */
    private void listenerServerError(Exception e) {
        mRequestMetricRecorder.recordServerErrorMetric();
        if (mListener != null) {
            mListener.onError(e);
        } else {
            Logger.e(TAG, "Unhandled error: ", e);
        }
    }

    private void listenerRequestFailure(Exception e) {
        Map<String, String> requestFailureMetadata = new HashMap<>();
        // The exception message may be null, which HashMap accepts as a value.
        requestFailureMetadata.put(EXCEPTION_MESSAGE, e.getMessage());
        mRequestMetricRecorder.recordRequestFailureMetric(requestFailureMetadata);
        if (mListener != null) {
            mListener.onError(e);
        } else {
            Logger.e(TAG, "Unhandled error: ", e);
        }
    }
}
