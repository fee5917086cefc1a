package com.amazon.alexa.sdk.primitives.streamingclient;

import android.support.v4.util.ArrayMap;

import com.amazon.alexa.sdk.primitives.alexaclient.events.EventDecorator;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.utils.AlexaHostnameUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.net.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Builds AVS event requests as multipart/form-data POSTs to the marketplace's event URL.
 */
public final class MultipartRequestFactory implements MultipartRequestFactoryService {

    static final String MULTIPART_FORM_DATA = "multipart/form-data; boundary=";
    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

    private static final String FORM_DATA_METADATA = "form-data; name=\"metadata\"";
    private static final String FORM_DATA_WAKEWORD_METADATA = "form-data; name=\"wakewordEngineMetadata\"";
    private static final String FORM_DATA_AUDIO = "form-data; name=\"audio\"";

    static final String METHOD_KEY = ":method";
    static final String METHOD_VALUE = "POST";
    static final String SCHEME_KEY = ":scheme";
    static final String SCHEME_VALUE = "https";
    static final String PATH_KEY = ":path";
    static final String CONTENT_TYPE_KEY = "content-type";
    static final String AUTHORIZATION_KEY = "authorization";
    /**
     * The trailing space is required because the header value is this string joined directly to
     * the token, giving "bearer <token>".
     */
    static final String AUTHENTICATION_SCHEME = "bearer ";

    private final AlexaSettingsService mAlexaSettingsService;

    /**
     * Constructor.
     *
     * @param alexaSettingsService The service to fetch configuration properties from. {@link AlexaSettingsService}
     */
    public MultipartRequestFactory(final AlexaSettingsService alexaSettingsService) {
        mAlexaSettingsService= Preconditions.checkNotNull(alexaSettingsService);
    }

    /**
     * Creates a multipart event request with a serialized multipart request.
     *
     * @return The {@link Request} to send over Http.
     */
    @Override
    public Request createMultipartRequest(final byte[] metadata, final Optional<byte[]> wakewordEngineMetadata, final InputStream inputStream, final Map<String, String> headers, final Map<String, String> formData) {
        Preconditions.checkNotNull(metadata);
        Preconditions.checkNotNull(inputStream);
        Preconditions.checkNotNull(headers);
        // The map becomes the request's whole header set through Headers.of, so it must carry the
        // authorization and content-type entries itself.
        Preconditions.checkArgument(!headers.isEmpty(), "Headers cannot be empty");

        // wakewordEngineMetadata must be non-null, while an absent Optional simply omits that
        // part. The part order is: form fields, metadata, optional wakeword metadata, then audio.
        return createRequest(createMultipartRequestBody(
                RequestBody.create(okhttp3.MediaType.parse(MediaType.JSON_UTF_8.toString()), metadata),
                wakewordEngineMetadata.isPresent()
                        ? Optional.of(RequestBody.create(okhttp3.MediaType.parse(APPLICATION_OCTET_STREAM), wakewordEngineMetadata.get()))
                        : Optional.absent(),
                createRequestBody(inputStream),
                formData),
                headers);
    }

    @Override
    public Request createJsonMultipartRequest(final EventDecorator eventDecorator, final String token) throws IOException {
        Preconditions.checkNotNull(eventDecorator);

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final RequestBody metadataRequestBody = RequestBody.create(okhttp3.MediaType.parse(MediaType.JSON_UTF_8.toString()), eventDecorator.toBytes());
        multipartBuilder.addPart(
                Headers.of("Content-Disposition", FORM_DATA_METADATA),
                metadataRequestBody);
        return createRequest(multipartBuilder.build(), createAVSRequestHeaders(token));
    }

    @Override
    public Map<String, String> createAVSRequestHeaders(String token) {
        Map<String, String> headers = new ArrayMap<>();
        headers.put(METHOD_KEY, METHOD_VALUE);
        headers.put(SCHEME_KEY, SCHEME_VALUE);
        headers.put(PATH_KEY, AlexaHostnameUtils.getEventPath(mAlexaSettingsService.getContext()));
        // A new random UUID is appended on every call, so each request gets a distinct boundary
        // value.
        headers.put(CONTENT_TYPE_KEY, MULTIPART_FORM_DATA + UUID.randomUUID().toString());
        headers.put(AUTHORIZATION_KEY, AUTHENTICATION_SCHEME + token);
        return headers;
    }

    private String getAuthToken() {
        return mAlexaSettingsService.getAccessToken();
    }

    /**
     * The function to create the request body to make an event http request.
     *
     * @param inputStream The inputStream to read from.
     * @return A request body to create the event http request with.
     */
    private RequestBody createRequestBody(final InputStream inputStream) {
        // This streams inputStream as the audio part. It does not override contentLength, so the
        // length is unknown (-1). Closing the source closes inputStream, so the body can be
        // written only once.
        return new RequestBody() {
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }

            @Override
            public okhttp3.MediaType contentType() {
                return okhttp3.MediaType.parse(APPLICATION_OCTET_STREAM);
            }
        };
    }

    /**
     * The function constructing the multipart request body that the event request will be created with.
     *
     * @param metadata              The serialized message form of the Event request.
     * @param wakewordEngineMetadata The serialized message form of the WakewordEngine Metadata
     * @param audio                 The audio data the Event represents.
     * @param formData              The form data attached to request
     * @return The multipart-form-data request body to create the event request with.
     */
    private RequestBody createMultipartRequestBody(final RequestBody metadata, final Optional<RequestBody> wakewordEngineMetadata, final RequestBody audio, final Map<String, String> formData) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // A null formData adds no fields. The fields go before the metadata part.
        if (formData != null) {
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        multipartBuilder.addPart(
                Headers.of("Content-Disposition", FORM_DATA_METADATA),
                metadata);
        if(wakewordEngineMetadata.isPresent()) {
            multipartBuilder.addPart(
                    Headers.of("Content-Disposition", FORM_DATA_WAKEWORD_METADATA),
                    wakewordEngineMetadata.get());
        }
        multipartBuilder.addPart(
                Headers.of("Content-Disposition", FORM_DATA_AUDIO),
                audio);
        return multipartBuilder.build();
    }

    /**
     * Creates a POST {@link Request} to the AVS event URL with the provided request body and headers.
     *
     * @param requestBody The request body to use.
     * @param headers Headers for the request
     * @return The {@link Request} to send over this context's HTTP client.
     */
    private Request createRequest(final RequestBody requestBody, final Map<String, String> headers) {
        // The URL depends on the current marketplace and context, which are read at the moment the
        // request is built.
        return new Request.Builder()
                .url(AlexaHostnameUtils.getAvsEventUrl(mAlexaSettingsService.getMarketplace(), mAlexaSettingsService.getContext()))
                .headers(Headers.of(headers))
                .post(requestBody)
                .build();
    }
}
