package com.amazon.mobile.ssnap.prefetch;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Answers a request with the matching prefetched response, if there is one; otherwise, or when the
 * prefetch failed, the request goes to the network as usual.
 */
class PrefetchInterceptor implements Interceptor {
  private final OngoingRequests mOngoingRequests;

  PrefetchInterceptor(OngoingRequests ongoingRequests) {
    mOngoingRequests = ongoingRequests;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    final Future<Response> prefetched = mOngoingRequests.take(chain.request());
    if (prefetched != null) {
      try {
        return prefetched.get().newBuilder().request(chain.request()).build();
      } catch (ExecutionException e) {
        // The prefetch failed: the request is sent again.
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new InterruptedIOException("Interrupted while waiting for a prefetched response");
      }
    }
    return chain.proceed(chain.request());
  }
}
