package com.amazon.alexa.sdk.primitives.streamingclient;

import android.support.v4.util.ArrayMap;

import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventDecorator;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Request;

/**
 * MultipartStreamingClient is client to stream data to Alexa which resolves in a multipart response from Alexa.
 */
public class MultipartStreamingClient {

    private final Map<String, String> mHeaders;
    private final Map<String, String> mRequestParams;
    private final AlexaHttpClient mAlexaHttpClient;
    private final MultipartRequestFactoryService mMultipartRequestFactoryService;

    private byte[] mJsonData;
    private final InputStream mInputStream;
    private final Optional<byte[]> mWakewordMetadata;

    /**
     * Package-private, so Builder.build() is the way in, and that guarantees JSON data and at
     * least one header. The maps are the builder's own objects, not copies, so addHeader or
     * addRequestParam on the builder after build() changes what this client sends.
     */
    MultipartStreamingClient(Builder builder) {
        Preconditions.checkNotNull(builder);

        mHeaders = builder.mHeaders;
        mJsonData = builder.mJsonData;
        mInputStream = builder.mInputStream;
        mRequestParams = builder.mRequestParams;
        mAlexaHttpClient = builder.mAlexaHttpClient;
        mMultipartRequestFactoryService = builder.mMultipartRequestFactoryService;
        mWakewordMetadata = builder.mWakewordMetadata;
    }

    /**
     * Streams the Json data, Binary data to AVS
     *
     * @param recorder The request metric recorder for this particular request.
     * @param responseCallback Asynchronous callback for response.
     */
    public void stream(RequestMetricRecorder recorder, CompletionCallback responseCallback) {
        // Wakeword metadata, input stream and request params can reach the factory as null or
        // empty, because the builder never requires them. mWakewordMetadata is null, not absent,
        // if wakewordMetadata() was never called.
        Request request = mMultipartRequestFactoryService
                .createMultipartRequest(
                        mJsonData,
                        mWakewordMetadata,
                        mInputStream,
                        mHeaders,
                        mRequestParams);

        mAlexaHttpClient.sendRecognizeRequest(request, recorder, responseCallback);
    }

    /**
     * Builder for constructing a {@link MultipartStreamingClient}.
     */
    public static class Builder {
        private final AlexaHttpClient mAlexaHttpClient;
        private final MultipartRequestFactoryService mMultipartRequestFactoryService;

        private byte[] mJsonData;
        private Optional<byte[]> mWakewordMetadata;
        /**
         * Starts empty so addHeader and addRequestParam work without a prior headers() call.
         */
        private Map<String, String> mHeaders = new ArrayMap<>();
        private Map<String, String> mRequestParams = new ArrayMap<>();
        private InputStream mInputStream;

        /**
         * Initializes a builder to construct a {@link MultipartStreamingClient}.
         *
         * @param httpClient Alexa Http Client
         */
        public Builder(AlexaHttpClient httpClient, MultipartRequestFactoryService multipartRequestFactoryService) {
            mAlexaHttpClient = Preconditions.checkNotNull(httpClient);
            mMultipartRequestFactoryService = Preconditions.checkNotNull(multipartRequestFactoryService);
        }

        /**
         * Add header to http request
         *
         * @param key   key to header
         * @param value to header
         * @return
         */
        public Builder addHeader(String key, String value) {
            Preconditions.checkNotNull(key);

            // A repeated key replaces the earlier value. The value is not checked and may be null.
            mHeaders.put(key, value);
            return this;
        }

        /**
         * ReadHeaders to http request.
         *
         * @param mapHeaders map of headers to set for the request
         * @return
         */
        public Builder headers(Map<String, String> mapHeaders) {
            Preconditions.checkNotNull(mapHeaders);

            // Drops every header added before, including through addHeader, so call this before
            // any addHeader. The caller's map is copied, so later changes to it do not reach the
            // request.
            mHeaders = new ArrayMap<>(mapHeaders.size());
            mHeaders.putAll(mapHeaders);

            return this;
        }

        /**
         * Add request param to http request
         *
         * @param key   key to request param
         * @param value to request param
         * @return
         */
        public Builder addRequestParam(String key, String value) {
            Preconditions.checkNotNull(key);

            mRequestParams.put(key, value);
            return this;
        }

        /**
         * Json data as byte representation from these events.
         *
         * @param eventDecorator
         * @return
         * @throws IOException
         */
        public Builder jsonData(EventDecorator eventDecorator) throws IOException {
            Preconditions.checkNotNull(eventDecorator);

            mJsonData = eventDecorator.toBytes();
            return this;
        }

        /**
         * Set Wakeword metadata to be sent in the request if not absent
         *
         * @param wakewordMetadata VAD Wakeword metadata
         * @return
         */
        public Builder wakewordMetadata(Optional<byte[]> wakewordMetadata) throws IOException {
            // Not null-checked. Null or absent is stored as given and passed through to the
            // request factory.
            mWakewordMetadata = wakewordMetadata;
            return this;
        }

        /**
         * Set Audio stream to be read and fed as binary audio data.
         *
         * @param inputStream the audio stream used to stream the mic audio portion of the payload
         * @return
         */
        public Builder inputStream(InputStream inputStream) {
            mInputStream = inputStream;
            return this;
        }

        /**
         * Builds a new {@code MultipartStreamingClient} instance.
         *
         * @return A new {@code MultipartStreamingClient} instance
         */
        public MultipartStreamingClient build() {
            // Only the JSON data and a non-empty header map are enforced here. An empty
            // request-param map and a missing input stream are both accepted.
            if (mJsonData == null) {
                throw new IllegalStateException("Json Data are required to stream data");
            }
            if (mHeaders.isEmpty()) {
                throw new IllegalStateException("Headers are required to stream data");
            }

            return new MultipartStreamingClient(this);
        }
    }
}
