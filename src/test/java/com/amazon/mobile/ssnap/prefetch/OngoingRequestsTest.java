/*
 * Exercises prefetching through OkHttp. OngoingRequests holds a prefetch started with its own
 * client, and the feature client's PrefetchInterceptor answers a matching request from it before
 * the fake network interceptor runs. Both clients share one fake network and one call counter, so
 * the numbered response bodies show which network call served each response.
 */
package com.amazon.mobile.ssnap.prefetch;

import static org.junit.Assert.assertEquals;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OngoingRequestsTest {

    /**
     * Each network call, whether served or failed, takes the next number, and served responses
     * embed that number in their body.
     */
    private final AtomicInteger mNetworkCalls = new AtomicInteger();

    /** Stands in for the network: answers every request with its own path and counts the calls. */
    private final Interceptor mNetwork = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The /broken path counts before throwing, so a failed prefetch still uses up a call
            // number.
            if (chain.request().url().encodedPath().equals("/broken")) {
                mNetworkCalls.incrementAndGet();
                throw new IOException("connection reset");
            }
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/plain"),
                            "call " + mNetworkCalls.incrementAndGet() + " " + chain.request().url().encodedPath()))
                    .build();
        }
    };

    /**
     * The supplier builds a new client on each get, every one wired to the same fake network.
     */
    private final OngoingRequests mOngoingRequests = new OngoingRequests(new Supplier<OkHttpClient>() {
        @Override
        public OkHttpClient get() {
            return new OkHttpClient.Builder().addInterceptor(mNetwork).build();
        }
    }, Settings.DEFAULT);

    /**
     * PrefetchInterceptor is added first, so it sees a request before mNetwork and can answer it
     * from a prefetch; otherwise the chain goes on to the fake network.
     */
    private final OkHttpClient mFeatureClient = new OkHttpClient.Builder()
            .addInterceptor(new PrefetchInterceptor(mOngoingRequests))
            .addInterceptor(mNetwork)
            .build();

    @Test
    public void matchingRequestIsAnsweredOnceFromThePrefetch() throws Exception {
        mOngoingRequests.add(request("/deals"), pathIs("/deals"));

        // The body is "call 1", the call made for the prefetch, so this fetch is answered from it
        // without a new network call.
        assertEquals("call 1 /deals", fetch("/deals"));
        // Taken: the same request now goes to the network, and so does any other.
        assertEquals("call 2 /deals", fetch("/deals"));
        assertEquals("call 3 /cart", fetch("/cart"));
    }

    @Test
    public void failedPrefetchFallsBackToTheNetwork() throws Exception {
        mOngoingRequests.add(request("/broken"), pathIs("/deals"));

        // The /broken prefetch used call 1 and failed, so the matching /deals fetch is served by
        // the network as call 2.
        assertEquals("call 2 /deals", fetch("/deals"));
    }

    private String fetch(String path) throws IOException {
        // try-with-resources closes the response once its body is read.
        try (Response response = mFeatureClient.newCall(request(path)).execute()) {
            return response.body().string();
        }
    }

    private static Request request(String path) {
        return new Request.Builder().url("https://cdn.example.com" + path).build();
    }

    private static Predicate<Request> pathIs(final String path) {
        return new Predicate<Request>() {
            @Override
            public boolean apply(Request request) {
                return request.url().encodedPath().equals(path);
            }
        };
    }
}
