/*
 * Logs each OkHttp call's lifecycle events, in debug builds, with the seconds elapsed since that
 * call's listener was made. The shared factory numbers each call and logs its URL, then returns a
 * listener holding the id and a start time. Every overridden callback funnels through logEvent, so
 * all lines for one call share a four-digit id and can be grouped and ordered by elapsed time.
 */
package com.amazon.mobile.ssnap.network;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helper class used to log okhttp connection time for debugging
 */
public class OkHttpEventLogger extends EventListener {
  private static final String TAG = OkHttpEventLogger.class.getSimpleName();

  /**
   * One factory and one counter serve every client that installs it, so ids rise across all such
   * clients in the process rather than per client.
   */
  public final static Factory factory = new Factory() {
    // AtomicLong keeps ids unique when calls start on several threads at once; numbering starts at
    // 1.
    final AtomicLong nextCallId = new AtomicLong(1L);

    @Override
    public EventListener create(Call call) {
      long callId = nextCallId.getAndIncrement();
      // %04d pads the id to four digits, so call 7 logs as 0007 followed by its URL; ids past 9999
      // simply print wider.
      Log.d(TAG, String.format("%04d %s%n", callId, call.request().url()));
      // The start time is taken when the listener is created, so elapsed times include any gap
      // before callStart fires.
      return new OkHttpEventLogger(callId, System.nanoTime());
    }
  };

  private final long mCallId;
  private final long mCallStartNanos;

  public OkHttpEventLogger(long callId, long callStartNanos) {
    mCallId = callId;
    mCallStartNanos = callStartNanos;
  }

  private void logEvent(String eventName) {
    // Nanoseconds divided by one billion give seconds; 1,234,567,890 ns prints as 1.235 under
    // %2.3f.
    double elapsedSeconds = (System.nanoTime() - mCallStartNanos) / 1000000000.0;
    Log.d(TAG, String.format("%04d %2.3f %s%n", mCallId, elapsedSeconds, eventName));
  }

  @Override
  public void callStart(Call call) {
    logEvent("callStart");
  }

  @Override
  public void dnsStart(Call call, String domainName) {
    logEvent("dnsStart");
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    logEvent("dnsEnd");
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    logEvent("connectStart");
  }

  @Override
  public void secureConnectStart(Call call) {
    logEvent("secureConnectStart");
  }

  @Override
  public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
    logEvent("secureConnectEnd");
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
    logEvent("connectEnd");
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol,
                            IOException ioe) {
    // OkHttp reports this once per failed route, so a call can show several connectFailed lines
    // before connectEnd or callFailed.
    logEvent("connectFailed");
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    logEvent("connectionAcquired");
  }

  @Override
  public void connectionReleased(Call call, Connection connection) {
    logEvent("connectionReleased");
  }

  @Override
  public void requestHeadersStart(Call call) {
    // Logged under the label requestHeaderStart, without the s of the method name, and the other
    // header events follow the same pattern, so log searches must use these labels.
    logEvent("requestHeaderStart");
  }

  @Override
  public void requestHeadersEnd(Call call, Request request) {
    logEvent("requestHeaderEnd");
  }

  @Override
  public void requestBodyStart(Call call) {
    logEvent("requestBodyStart");
  }

  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    logEvent("requestBodyEnd");
  }

  @Override
  public void responseHeadersStart(Call call) {
    logEvent("responseHeaderStart");
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    logEvent("responseHeaderEnd");
  }

  @Override
  public void responseBodyStart(Call call) {
    logEvent("responseBodyStart");
  }

  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    logEvent("responseBodyEnd");
  }

  @Override
  public void callEnd(Call call) {
    logEvent("callEnd");
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    // Closes a failed call's trail of lines, in place of callEnd.
    logEvent("callFailed");
  }

}
