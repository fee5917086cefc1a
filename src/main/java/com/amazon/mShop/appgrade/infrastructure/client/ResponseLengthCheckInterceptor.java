/*
 * Lets each engine request go through, then closes and refuses with an IOException any answer
 * whose declared body length is above 64 KiB (65,536 bytes).
 */
package com.amazon.mShop.appgrade.infrastructure.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Refuses engine answers longer than a campaign can be, before they are read.
 */
public class ResponseLengthCheckInterceptor implements Interceptor {
    static final long MAX_RESPONSE_LENGTH = 64 * 1024;

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        // contentLength is -1 when the length is not declared, so such answers pass.
        if (response.body() != null && response.body().contentLength() > MAX_RESPONSE_LENGTH) {
            response.close();
            throw new IOException("Response too long: " + response.body().contentLength());
        }
        return response;
    }
}
