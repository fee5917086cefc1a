/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.request;

import com.amazon.bluefront.api.common.TranslateToObfuscatedCustomerIdFrom;
import com.amazon.blueshift.bluefront.android.common.AndroidDevice;

import java.util.Locale;
import java.util.Map;

/**
 * Fills a speech-to-text request.
 */
public class SpeechToTextRequestBuilder<T> {
    private final SpeechRequest<T> mRequest;

    SpeechToTextRequestBuilder(SpeechRequest<T> request) {
        mRequest = request;
    }

    public SpeechToTextRequestBuilder<T> hostname(String hostname) {
        mRequest.mHostname = hostname;
        return this;
    }

    public SpeechToTextRequestBuilder<T> path(String path) {
        mRequest.mPath = path;
        return this;
    }

    public SpeechToTextRequestBuilder<T> requestId(String requestId) {
        mRequest.mRequestId = requestId;
        return this;
    }

    public SpeechToTextRequestBuilder<T> device(AndroidDevice device) {
        mRequest.mDevice = device;
        return this;
    }

    public SpeechToTextRequestBuilder<T> maxResultCount(int maxResultCount) {
        mRequest.mMaxResultCount = maxResultCount;
        return this;
    }

    public SpeechToTextRequestBuilder<T> locale(Locale locale) {
        mRequest.mLocale = locale;
        return this;
    }

    public SpeechToTextRequestBuilder<T> customer(String customerId, TranslateToObfuscatedCustomerIdFrom type) {
        mRequest.mCustomerId = customerId;
        mRequest.mCustomerIdType = type;
        return this;
    }

    public SpeechToTextRequestBuilder<T> metadataMap(Map<String, Object> metadata) {
        mRequest.mMetadata = metadata;
        return this;
    }

    /**
     * The request's headers, to add to before build.
     */
    public Map<String, String> getHeaders() {
        return mRequest.mHeaders;
    }

    public SpeechRequest<T> build() {
        return mRequest;
    }
}
