/*
 * Re-sends a request when no response came back or the server answered 5xx, pausing between
 * attempts, and counts how many attempts a successful download took. intercept makes one attempt,
 * then loops through shouldRetry up to three more times; an exception from the final attempt is
 * rethrown, while a final 5xx response is returned as is.
 */
package com.amazon.mobile.ssnap.network;

import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RetryNetworkInterceptor is responsible for retrying download when there is no response or the
 * response code is >= 500.
 */
public class RetryNetworkInterceptor implements Interceptor {

  /**
   * Counts retries after the first attempt, so a request is sent at most four times.
   */
  private static final int DOWNLOAD_RETRY_MAX_COUNT = 3;
  /**
   * Pause in milliseconds before each retry, so three retries sleep at most 300 ms in total.
   */
  private static final int DOWNLOAD_RETRY_WAIT_TIME = 100;

  @Inject
  SsnapMetricsHelper mSsnapMetricsHelper;

  public RetryNetworkInterceptor() {
    SsnapComponentProvider.create().getComponent().inject(this);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = null;
    IOException ioexception = null;

    // A first IOException is kept; the response stays null, so shouldRetry forces a retry.
    try {
      response = chain.proceed(request);
    } catch (IOException io) {
      // remember the first failure and keep retrying
      ioexception = io;
    }

    int i = 0;
    for (; i < DOWNLOAD_RETRY_MAX_COUNT && shouldRetry(response); i++) {
      try {
        Thread.sleep(DOWNLOAD_RETRY_WAIT_TIME);
      } catch (InterruptedException e) {
        // Restores the interrupt flag and stops retrying; whatever the last attempt produced,
        // response or exception, goes to the caller.
        Thread.currentThread().interrupt();
        break;
      }

      if (response != null) {
        // The previous 5xx response is closed before the next attempt so its body and connection
        // are released.
        response.close();
        response = null;
      }
      try {
        response = chain.proceed(request);
        // A later success clears an earlier failure, so only an exception from the final attempt
        // reaches the caller.
        ioexception = null;
      } catch (IOException io) {
        ioexception = io;
      }
    }

    if (ioexception != null) {
      throw ioexception;
    }

    if (isResponseSuccessful(response)) {
      // i + 1 is the total number of attempts: success on the first try logs 1, success after two
      // retries logs 3. Results that are not 2xx, such as 4xx or a last 5xx, are not counted.
      mSsnapMetricsHelper.logCounter(
          new SsnapMetricEvent(SsnapMetricName.NUM_OF_DOWNLOAD_RETRY_BEFORE_SUCCEEDS),
          i + 1
      );
    }

    return response;
  }

  private boolean shouldRetry(Response response) {
    return response == null || response.code() >= 500;
  }

  private boolean isResponseSuccessful(Response response) {
    return response != null && response.code() / 100 == 2;
  }
}
