package com.amazon.alexa.sdk.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants of the multipart messages exchanged with the voice service.
 */
public final class MultipartUtils {

    private MultipartUtils() {
    }

    public static Charset getUTF8Charset() {
        return StandardCharsets.UTF_8;
    }
}
