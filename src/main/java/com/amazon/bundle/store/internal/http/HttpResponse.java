package com.amazon.bundle.store.internal.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The response of an {@link HttpClient}. Its body is read once, as a stream or as a string, and
 * the response is closed afterwards.
 */
public interface HttpResponse extends Closeable {

    int getCode();

    /** Whether the code is in [200..300). */
    boolean isSuccessful();

    /** @return the header's value, or null if the response has none */
    String getHeader(String name);

    InputStream getInputStream() throws IOException;

    String getString() throws IOException;
}
