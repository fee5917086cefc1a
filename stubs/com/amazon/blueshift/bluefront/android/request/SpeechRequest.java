/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.request;

import com.amazon.bluefront.api.common.TranslateToObfuscatedCustomerIdFrom;
import com.amazon.blueshift.bluefront.android.common.AndroidDevice;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A speech-to-text request: where it goes, who and what sends it, and how its response reads.
 */
public class SpeechRequest<T> {
    final Class<T> mResponseType;
    final Object mClientContext;
    String mHostname;
    String mPath;
    String mRequestId;
    AndroidDevice mDevice;
    int mMaxResultCount;
    Locale mLocale;
    String mCustomerId;
    TranslateToObfuscatedCustomerIdFrom mCustomerIdType;
    Map<String, Object> mMetadata = new HashMap<String, Object>();
    final Map<String, String> mHeaders = new HashMap<String, String>();

    SpeechRequest(Class<T> responseType, Object clientContext) {
        mResponseType = responseType;
        mClientContext = clientContext;
    }

    public static <T> SpeechToTextRequestBuilder<T> speechToTextRequestBuilder(Class<T> responseType,
            Object clientContext) {
        return new SpeechToTextRequestBuilder<T>(new SpeechRequest<T>(responseType, clientContext));
    }

    public URI getRequestUri() {
        return URI.create("https://" + mHostname + "/" + (mPath == null ? "" : mPath));
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Class<T> getResponseType() {
        return mResponseType;
    }

    /**
     * What the request says of itself, beside the audio.
     */
    public Map<String, Object> getDescription() {
        Map<String, Object> description = new HashMap<String, Object>();
        description.put("requestId", mRequestId);
        description.put("clientContext", mClientContext);
        description.put("deviceId", mDevice == null ? null : mDevice.getId());
        description.put("maxResultCount", mMaxResultCount);
        description.put("locale", mLocale == null ? null : mLocale.toString());
        description.put("customerId", mCustomerId);
        description.put("customerIdType", mCustomerIdType);
        description.put("metadata", mMetadata);
        return description;
    }
}
