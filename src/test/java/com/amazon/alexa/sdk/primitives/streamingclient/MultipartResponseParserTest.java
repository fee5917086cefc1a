/*
 * Parses a fixed multipart/related body with boundary b1 that holds one JSON part and one
 * octet-stream part. It parses the body both whole and part by part from a MultipartStream over
 * the same bytes. JSON parts become a list of JSON objects, and other parts become byte parts that
 * keep their headers. Once no part is left, the next read gives null. A third case checks that a
 * dash at the end of a part's content is kept rather than taken for the closing delimiter's
 * dashes.
 */
package com.amazon.alexa.sdk.primitives.streamingclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * A multipart answer of the voice service splits into its directive (JSON) parts and its audio
 * parts, and a stream read part by part ends with null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipartResponseParserTest {

    /**
     * Each part is headers, a blank line, content and CRLF. The closing delimiter is the boundary
     * followed by two dashes.
     */
    private static final String BODY = "--b1\r\n"
            + "Content-Type: application/json; charset=UTF-8\r\n\r\n"
            + "{\"directive\":{\"header\":{\"name\":\"Speak\"}}}\r\n"
            + "--b1\r\n"
            + "Content-Type: application/octet-stream\r\nContent-ID: <audio1>\r\n\r\n"
            + "AUDIO\r\n"
            + "--b1--\r\n";

    /**
     * A new response is built on each call because its body is an input stream that one parse
     * consumes. The content-type header key is lower case, and the status is 200.
     */
    private static NetworkResponse response() {
        return new NetworkResponse(Collections.singletonMap("content-type", "multipart/related; boundary=b1"),
                new ByteArrayInputStream(BODY.getBytes(StandardCharsets.UTF_8)), 200);
    }

    @Test
    public void splitsJsonAndBinaryParts() throws Exception {
        MultipartResponse parsed = new MultipartResponseParser().parse(response());

        assertEquals(1, parsed.getJsonParts().size());
        assertEquals("Speak", parsed.getJsonParts().get(0).getJSONObject("directive").getJSONObject("header").getString("name"));
        assertEquals(1, parsed.getByteParts().size());
        // Byte parts keep their own headers, so the Content-ID is read back with its angle
        // brackets.
        assertEquals("<audio1>", parsed.getByteParts().get(0).getHeaders().get("Content-ID"));
        assertArrayEquals("AUDIO".getBytes(StandardCharsets.UTF_8), parsed.getByteParts().get(0).getBytes());
    }

    @Test
    public void readsPartByPartUntilTheStreamEnds() throws Exception {
        MultipartResponseParser parser = new MultipartResponseParser();
        // The boundary is passed as b1, without the leading dashes it has in the body.
        MultipartStream stream = new MultipartStream(response().getBody(), "b1".getBytes(StandardCharsets.UTF_8), 64);
        // skip is called before the first part is read, and the first parseNextPart then yields
        // the JSON part.
        stream.skip();

        assertEquals(1, parser.parseNextPart(stream).getJsonParts().size());
        assertEquals(1, parser.parseNextPart(stream).getByteParts().size());
        // After the closing delimiter no part remains, and the parser reports that with null
        // rather than an empty response.
        assertNull(parser.parseNextPart(stream));
    }

    @Test
    public void keepsAPartThatEndsWithADash() throws Exception {
        String body = "--b1\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n"
                + "AUDIO-\r\n"
                + "--b1--\r\n";
        MultipartResponse parsed = new MultipartResponseParser().parse(new NetworkResponse(
                Collections.singletonMap("content-type", "multipart/related; boundary=b1"),
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), 200));

        assertEquals(1, parsed.getByteParts().size());
        // The dash before CRLF is part of the content; only the CRLF before the delimiter is
        // dropped, so six bytes come back.
        assertArrayEquals("AUDIO-".getBytes(StandardCharsets.UTF_8), parsed.getByteParts().get(0).getBytes());
    }
}
