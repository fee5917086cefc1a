package com.amazon.mobile.ssnap.prefetch;

import android.util.Log;

import com.google.common.io.Closeables;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Pipe;
import okio.Sink;
import okio.Source;

/**
 * Response body that eagerly copies the original body into a bounded pipe, so that
 * the data is already buffered when it is finally read.
 */
class EagerBufferedBody extends ResponseBody {
  private static final String TAG = EagerBufferedBody.class.getSimpleName();
  /**
   * Each read of up to 8192 bytes is flushed at once, so the reader gets data without waiting for
   * more.
   */
  private static final int MAX_CHUNK_SIZE_BETWEEN_FLUSHES = 8192;
  /**
   * 2097152 bytes = 2 MiB. The writer blocks once this much is unread in the pipe.
   */
  static final long DEFAULT_MAX_BUFFER_SIZE = 2097152;
  /**
   * 60000 ms = 60 s.
   */
  static final long DEFAULT_PIPE_BLOCKED_TIMEOUT_MS = 60000;
  private final Pipe mPipe;
  private final ResponseBody mOriginalBody;
  private final BufferedSource mBufferedSource;
  private final FailableForwardingSource mForwardingSource;

  EagerBufferedBody(ResponseBody originalBody, Settings settings) {
    mOriginalBody = originalBody;
    mPipe = createPipe(settings);
    mForwardingSource = new FailableForwardingSource(mPipe.source());
    mBufferedSource = Okio.buffer(mForwardingSource);
  }

  @Nullable
  @Override
  public MediaType contentType() {
    return mOriginalBody.contentType();
  }

  @Override
  public long contentLength() {
    // Type and length come from the original body, because the pipe passes its bytes through
    // unchanged.
    return mOriginalBody.contentLength();
  }

  @Override
  public BufferedSource source() {
    return mBufferedSource;
  }

  private static Pipe createPipe(Settings settings) {
    Pipe pipe = new Pipe(settings.maxBufferSize);
    // The timeout applies only to the sink. If the reader leaves the pipe full for this long, the
    // write throws an IOException, which startBuffering stores.
    pipe.sink().timeout().timeout(settings.pipeBlockedTimeoutMs, TimeUnit.MILLISECONDS);
    return pipe;
  }

  /**
   * Copies the original body into the pipe until it is exhausted or an error occurs.
   * Blocks while the pipe buffer is full, up to the configured timeout.
   *
   * @throws IOException if closing the pipe sink fails.
   */
  void startBuffering() throws IOException {
    BufferedSource source = mOriginalBody.source();
    Sink sink = mPipe.sink();
    try {
      Buffer buffer = new Buffer();
      // A read of -1 means the original body is exhausted.
      for (long read; (read = source.read(buffer, MAX_CHUNK_SIZE_BETWEEN_FLUSHES)) != -1; ) {
        sink.write(buffer, read);
        sink.flush();
      }
    } catch (IOException e) {
      Log.e(TAG, "Failed to buffer body", e);
      // Store the exception so that the next read() on mBufferedSource re-throws it.
      // Any data that was buffered before the failure is still read out first.
      mForwardingSource.bufferingIOException = e;
    } finally {
      // The original body is always closed, and a failure to close it is swallowed so it cannot
      // replace an earlier error.
      Closeables.close(mOriginalBody, /* swallowIOException = */ true);
      // Closing the sink ends the stream for the reader. Without it, a read past the last byte
      // would wait for more data.
      sink.close(); // Note that we do not close the source until the end of source.read().
    }
  }

  private static class FailableForwardingSource extends ForwardingSource {
    /**
     * Volatile so that a value set by the buffering side is seen by a reader on another thread.
     */
    private volatile IOException bufferingIOException = null;

    /**
     * Creates a new forwarding source which re-throws the bufferingIOException
     * after every call to read once it has been set.
     */
    FailableForwardingSource(Source delegate) {
      super(delegate);
    }

    @Override
    public long read(@Nonnull Buffer sink, long byteCount) throws IOException {
      // The delegate is read before the check, so bytes from this call are already in sink when
      // the error is thrown.
      long read = delegate().read(sink, byteCount);
      if (bufferingIOException != null) {
        throw bufferingIOException;
      }
      return read;
    }
  }
}
