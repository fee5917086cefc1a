package com.amazon.mobile.ssnap.prefetch;

/**
 * Limits of a prefetched response body: how many unread bytes it buffers, and how long the
 * buffering waits for a reader when the buffer is full.
 */
class Settings {
  static final Settings DEFAULT = new Settings(
      EagerBufferedBody.DEFAULT_MAX_BUFFER_SIZE, EagerBufferedBody.DEFAULT_PIPE_BLOCKED_TIMEOUT_MS);

  final long maxBufferSize;
  final long pipeBlockedTimeoutMs;

  Settings(long maxBufferSize, long pipeBlockedTimeoutMs) {
    this.maxBufferSize = maxBufferSize;
    this.pipeBlockedTimeoutMs = pipeBlockedTimeoutMs;
  }
}
