/*
 * Reads the parts of a multipart body, either all at once or one part per call on a stream that
 * stays open, and sorts each part into a MultipartResponse. For each part it parses the header
 * block into a map and then reads the body. A Content-Type containing json makes the body a
 * JSONObject; any other part is kept as bytes together with its headers. Only parse skips the
 * preamble; parseNextPart reads from wherever the stream stands.
 */
package com.amazon.alexa.sdk.primitives.streamingclient;

import com.amazon.alexa.sdk.utils.MultipartUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a multipart body into its parts: a part whose Content-Type is JSON becomes a JSON part,
 * any other one a {@link BytePart}.
 */
public class MultipartResponseParser implements MultipartResponseParserService {

    static final int BUFFER_SIZE = 4096;
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String JSON = "json";

    @Override
    public MultipartResponse parse(NetworkResponse networkResponse) throws IOException, JSONException {
        MultipartStream multipartStream = new MultipartStream(networkResponse.getBody(),
                networkResponse.getBoundary().getBytes(MultipartUtils.getUTF8Charset()), BUFFER_SIZE);
        // The preamble before the first boundary carries no part.
        multipartStream.skip();

        MultipartResponse response = new MultipartResponse();
        // Each pass adds at most one part, and the loop stops only when the stream reports that it
        // has ended.
        while (!multipartStream.isStreamTerminated()) {
            readPart(multipartStream, response);
        }
        return response;
    }

    @Override
    public MultipartResponse parseNextPart(MultipartStream multipartStream) throws IOException, JSONException {
        if (multipartStream.isStreamTerminated()) {
            return null;
        }
        MultipartResponse response = new MultipartResponse();
        readPart(multipartStream, response);
        return response;
    }

    private void readPart(MultipartStream multipartStream, MultipartResponse response) throws IOException, JSONException {
        Map<String, Object> headers = parseHeaders(multipartStream.readHeaders());
        byte[] body = multipartStream.readBodyData();
        // A null body adds no part, so the response can hold fewer parts than there were passes.
        if (body == null) {
            return;
        }

        Object contentType = getHeader(headers, CONTENT_TYPE);
        // A case-sensitive substring test: application/json and application/json; charset=UTF-8
        // both match, but JSON in capitals would not.
        if (contentType != null && contentType.toString().contains(JSON)) {
            response.addJsonPart(new JSONObject(new String(body, MultipartUtils.getUTF8Charset())));
        } else {
            response.addBytePart(new BytePart(headers, body));
        }
    }

    /**
     * Parses "Name: value" lines; the name keeps its case.
     */
    static Map<String, Object> parseHeaders(String headerText) {
        Map<String, Object> headers = new HashMap<>();
        // Lines with no colon, or starting with one, are dropped, and a repeated name keeps its
        // last value. For example, Content-Type: application/json stores Content-Type mapped to
        // application/json.
        for (String line : headerText.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static Object getHeader(Map<String, Object> headers, String name) {
        for (Map.Entry<String, Object> header : headers.entrySet()) {
            // Names are compared ignoring case, because parseHeaders keeps them as written.
            if (header.getKey().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }
}
