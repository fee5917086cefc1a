package com.amazon.alexamediaplayer.parser;

import android.net.Uri;
import android.util.Log;

import com.amazon.alexamediaplayer.metadata.IcyMetadataInputStream;
import com.amazon.alexamediaplayer.metadata.Metadata;
import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;
import com.amazon.alexamediaplayer.playback.AMPUserAgent;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.androidlogutil.LogUtil;
import com.google.android.exoplayer.C;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.upstream.TransferListener;
import com.google.android.exoplayer.util.Assertions;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP implementation of {@link MonitorableHttpDataSource} that supports ICY metadata tags.
 */
public class HttpDataSourceImpl implements MonitorableHttpDataSource {

    private static final String TAG = AMPLogger.tagForClass(HttpDataSourceImpl.class);

    /**
     * Shared by all instances; skipInternal takes it with getAndSet(null), so two threads never
     * use the same buffer at once.
     */
    private static final AtomicReference<byte[]> mSkipBufferReference = new AtomicReference<>();

    private final String mUserAgent;
    private final HashMap<String, String> mRequestProperties;
    private final TransferListener mListener;

    private final OkHttpClient mHttpClient;

    private MetadataEncounteredCallback mMetadataEncounteredCallback;
    private DataSpec mDataSpec;
    private Response mResponse;
    private InputStream mInputStream;
    private boolean mOpened;
    private long mBytesToSkip;
    private long mBytesToRead;
    private long mBytesSkipped;
    private long mBytesRead;
    private Map<String, List<String>> mHeaders;

    public HttpDataSourceImpl() {
        this(false);
    }

    public HttpDataSourceImpl(boolean useBackingServer) {
        this(null, null, useBackingServer);
    }

    public HttpDataSourceImpl(TransferListener listener, boolean useBackingServer) {
        this(listener, null, useBackingServer);
    }

    public HttpDataSourceImpl(MetadataEncounteredCallback metadataCallback, boolean useBackingServer) {
        this(null, metadataCallback, useBackingServer);
    }

    private HttpDataSourceImpl(TransferListener listener, MetadataEncounteredCallback metadataCallback,
                               boolean useBackingServer) {
        this(AMPUserAgent.get(), listener, metadataCallback, OkHttpFactory.getOkHttpClient(useBackingServer));
    }

    private HttpDataSourceImpl(String userAgent, TransferListener listener,
                               MetadataEncounteredCallback metadataCallback, OkHttpClient httpClient) {
        // Fails fast on an empty user agent, since every request sends it.
        this.mUserAgent = Assertions.checkNotEmpty(userAgent);
        this.mListener = listener;
        this.mRequestProperties = new HashMap<>();
        this.mMetadataEncounteredCallback = metadataCallback;
        this.mHttpClient = httpClient;
    }

    @Override
    public String getUri() {
        return mResponse == null ? null : mResponse.request().url().toString();
    }

    public void setRequestProperty(String name, String value) {
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        // Every access to the map locks the map itself, so properties can change while
        // configureConnection copies them into a request.
        synchronized (mRequestProperties) {
            mRequestProperties.put(name, value);
        }
    }

    public void clearRequestProperty(String name) {
        Assertions.checkNotNull(name);
        synchronized (mRequestProperties) {
            mRequestProperties.remove(name);
        }
    }

    public void clearAllRequestProperties() {
        synchronized (mRequestProperties) {
            mRequestProperties.clear();
        }
    }

    /**
     * @return map of headers resulting from the most recent {@link #open(DataSpec)}, with all values
     *  for each header name.
     */
    public Map<String, List<String>> getResponseHeaders() {
        return mHeaders;
    }

    @Override
    public long openHeadersOnly(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        return openInternal(dataSpec, true);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        return openInternal(dataSpec, false);
    }

    private long openInternal(DataSpec dataSpec, boolean headersOnly) throws HttpDataSource.HttpDataSourceException {
        // Per-open state is reset here; counters from an earlier open must not leak into bytesRead
        // or bytesRemaining.
        mDataSpec = dataSpec;
        mBytesRead = 0;
        mBytesSkipped = 0;
        int icyMetaDataEncounteredInterval = 0;

        try {
            mResponse = makeConnection(dataSpec, headersOnly);
        } catch (IOException e) {
            // makeConnection threw before mResponse was reassigned, so this closes any response
            // left from an earlier open.
            closeConnection();
            Log.e(TAG, String.format("Failed to connect to %s: %s",
                    LogUtil.redact(dataSpec.uri.toString()), e));
            throw new HttpDataSource.HttpDataSourceException(
                    "Unable to connect to " + LogUtil.redact(dataSpec.uri.toString()), e,
                    dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        Log.d(TAG, "Connected to " + LogUtil.redact(dataSpec.uri.toString()));

        // Taken before the success check so InvalidResponseCodeException can carry the headers.
        mHeaders = mResponse.headers().toMultimap();

        if (!mResponse.isSuccessful()) {
            // The code is read before closeConnection, which nulls mResponse.
            int responseCode = mResponse.code();
            closeConnection();
            throw new HttpDataSource.InvalidResponseCodeException(responseCode, mHeaders, dataSpec);
        }

        // A 200 to a ranged request means the server ignored Range and sent from byte 0, so the
        // leading bytes are skipped locally. With position 1000 that is 1000 bytes; a 206 already
        // starts at the position.
        mBytesToSkip = mResponse.code() == 200 && dataSpec.position != 0
                ? dataSpec.position : 0;

        long contentLength = mResponse.body().contentLength();
        // Requested length wins; otherwise the body length minus the local skip is used. A
        // 5000-byte body with 1000 to skip gives 4000, and unknown on both sides stays unbounded.
        mBytesToRead = dataSpec.length != C.LENGTH_UNBOUNDED ? dataSpec.length
                : (contentLength != C.LENGTH_UNBOUNDED ? contentLength - mBytesToSkip
                : C.LENGTH_UNBOUNDED);

        mInputStream = mResponse.body().byteStream();

        // A missing icy-metaint header yields null, which parseInt rejects with
        // NumberFormatException, so the interval stays 0.
        try {
            icyMetaDataEncounteredInterval = Integer.parseInt(mResponse.header("icy-metaint"));
        } catch (NumberFormatException e) {
            // No in-stream metadata interval; only header metadata is sent
        }

        parseHeadersForMetadata(mHeaders);

        // Set up the in-stream ICY metadata callback
        if (icyMetaDataEncounteredInterval > 0) {
            mInputStream = new IcyMetadataInputStream(mInputStream, icyMetaDataEncounteredInterval,
                    new IcyMetadataInputStream.IcyMetadataEncounteredCallback() {
                        @Override
                        public void onMetadataEncountered(String icyMetadata) {
                            // The field is read on each encounter, so a callback set after open
                            // still receives in-stream metadata.
                            if (mMetadataEncounteredCallback != null) {
                                mMetadataEncounteredCallback.onMetadataEncountered(
                                        buildMetadataFromIcyString(icyMetadata));
                            }
                        }
                    });
        }

        // Set only after every step that can throw, so close() fires onTransferEnd only for an
        // open that reported onTransferStart.
        mOpened = true;
        if (mListener != null) {
            mListener.onTransferStart();
        }

        return mBytesToRead;
    }

    @Override
    public boolean isHeadersOnly() {
        return mResponse != null && "HEAD".equals(mResponse.request().method());
    }

    private void parseHeadersForMetadata(Map<String, List<String>> headers) {
        Set<Metadata> metaSet = new HashSet<>();

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            final String key = entry.getKey();
            if (key != null && key.startsWith("icy-")) {
                final List<String> entryStrings = entry.getValue();
                // For a repeated icy- header only the last value is kept.
                metaSet.add(new Metadata(key, entryStrings.get(entryStrings.size() - 1)));
            }
        }

        // The callback fires only when at least one icy- header was present.
        if (metaSet.size() > 0 && mMetadataEncounteredCallback != null) {
            mMetadataEncounteredCallback.onMetadataEncountered(metaSet);
        }
    }

    /**
     * Collects metadata keys and values and places them into a set.
     * Also copies the entry for streamtitle into a 'title' field if one is not already set.
     * @param icyMetadata the raw icy-metadata string encountered over the http transport layer
     * @return A set of metadata key:value pairs found in the icyMetadata string
     */
    Set<Metadata> buildMetadataFromIcyString(String icyMetadata) {
        Set<Metadata> metaSet = new HashSet<>();

        // Splits on semicolons not preceded by a backslash. "StreamTitle='A';StreamUrl='b';" gives
        // two fields, because split drops the trailing empty string.
        final String[] metadataFields = icyMetadata.trim().split("(?<!\\\\);");
        for (String field : metadataFields) {
            // A limit of 2 splits on the first unescaped "=" only, so any "=" inside the value
            // stays.
            final String[] splitField = field.split("(?<!\\\\)=", 2);
            if (splitField.length == 2) {
                // Drops the first and last characters, the quotes around the value: "'Song'"
                // becomes "Song". A value shorter than two characters is kept as is.
                final String value = splitField[1].length() < 2 ? splitField[1]
                        : splitField[1].substring(1, splitField[1].length() - 1);
                metaSet.add(new Metadata(splitField[0], value));
            } else {
                // A field with no "=" is logged and dropped, and the remaining fields are still
                // parsed.
                Log.e(TAG, "Unable to parse string into metadata object " + LogUtil.redact(field));
            }
        }

        duplicateStreamTitleToTitle(metaSet);
        return metaSet;
    }

    /**
     * Special cases the entry for streamtitle into a 'title' field if one is not already set
     */
    private void duplicateStreamTitleToTitle(Set<Metadata> metaSet) {
        Metadata streamTitle = null;
        Metadata title = null;
        for (Metadata m : metaSet) {
            // Matching ignores case, so a "Title" entry in any casing prevents the copy.
            if (m.first.equalsIgnoreCase("streamtitle")) {
                streamTitle = m;
            } else if (m.first.equalsIgnoreCase("title")) {
                title = m;
            }
        }
        if (streamTitle != null && title == null) {
            metaSet.add(new Metadata("title", streamTitle.second));
        }
    }

    public void setMetadataEncounteredCallback(MetadataEncounteredCallback callback) {
        mMetadataEncounteredCallback = callback;
    }

    @Override
    public int read(byte[] buffer, int offset, int bytesToRead) throws HttpDataSource.HttpDataSourceException {
        try {
            // A pending local skip runs before every read, so the first bytes returned start at
            // the requested position.
            skipInternal();
            return readInternal(buffer, offset, bytesToRead);
        } catch (IOException e) {
            Log.e(TAG, "IOException caught in reading. bytes read: " + bytesRead());
            throw new HttpDataSource.HttpDataSourceException(e, mDataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        // The finally block still ends the transfer and closes the response when closing the
        // stream throws.
        try {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    throw new HttpDataSource.HttpDataSourceException(e, mDataSpec,
                            HttpDataSource.HttpDataSourceException.TYPE_CLOSE);
                }
                mInputStream = null;
            }
        } finally {
            if (mOpened) {
                mOpened = false;
                if (mListener != null) {
                    mListener.onTransferEnd();
                }
                closeConnection();
                Log.i(TAG, "Closing connection. Total bytes read: " + bytesRead());
            }
        }
    }

    /**
     * Returns the count of bytes that have been skipped since the most recent call
     * to {@link #open(DataSpec)}.
     */
    @Override
    public final long bytesSkipped() {
        return mBytesSkipped;
    }

    /**
     * Returns the count of bytes that have been read since the most recent call
     * to {@link #open(DataSpec)}.
     */
    @Override
    public final long bytesRead() {
        return mBytesRead;
    }

    /**
     * Returns the number of bytes that are still to be read for the current {@link DataSpec}.
     * <p>
     * If the total length of the data being read is known, then this length minus {@code bytesRead()}
     * is returned. If the total length is unknown, {@link C#LENGTH_UNBOUNDED} is returned.
     */
    @Override
    public final long bytesRemaining() {
        return mBytesToRead == C.LENGTH_UNBOUNDED ? C.LENGTH_UNBOUNDED :
                mBytesToRead - mBytesRead;
    }

    private Response makeConnection(DataSpec dataSpec, boolean headersOnly) throws IOException {
        Request request = configureConnection(dataSpec.uri, dataSpec.position, dataSpec.length,
                (dataSpec.flags & DataSpec.FLAG_ALLOW_GZIP) != 0, headersOnly);

        Call call = mHttpClient.newCall(request);
        return call.execute();
    }

    @Override
    public String getContentType() {
        MediaType mediaType = mResponse.body().contentType();
        return mediaType == null ? null : mediaType.toString();
    }

    Request configureConnection(Uri uri, long position, long length, boolean allowGzip, boolean headersOnly) throws IOException {
        // Create an HttpUrl from the template Uri
        HttpUrl url = HttpUrl.parse(uri.toString());
        if (url == null) {
            throw new IOException(String.format("Illegal url: %s", LogUtil.redact(uri)));
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        synchronized (mRequestProperties) {
            for (Map.Entry<String, String> property : mRequestProperties.entrySet()) {
                builder.addHeader(property.getKey(), property.getValue());
            }
        }

        // Range is omitted only when the whole resource is wanted. Position 100 with length 50
        // sends "bytes=100-149"; with unbounded length it sends "bytes=100-".
        if (!(position == 0 && length == C.LENGTH_UNBOUNDED)) {
            String rangeRequest = "bytes=" + position + "-";
            if (length != C.LENGTH_UNBOUNDED) {
                rangeRequest += ((position + length) - 1);
            }
            builder.addHeader("Range", rangeRequest);
        }
        builder.addHeader("User-Agent", mUserAgent);
        if (!allowGzip) {
            // An explicit identity encoding keeps the client from negotiating compression on its
            // own.
            builder.addHeader("Accept-Encoding", "identity");
        }

        // Asks ICY servers to interleave metadata, which they announce with the icy-metaint
        // header.
        builder.addHeader("Icy-MetaData", "1");

        if (headersOnly) {
            builder.head();

            // Ask the server to close the connection after the HEAD response
            builder.addHeader("Connection", "close");

        }
        return builder.build();
    }

    /**
     * Skips any bytes that need skipping. Else does nothing.
     * <p>
     * This implementation is using the shared skip buffer.
     *
     * @throws InterruptedIOException If the thread is interrupted.
     * @throws EOFException           If the end of the input stream is reached before the bytes are skipped.
     */
    private void skipInternal() throws IOException {
        // Returns at once when nothing is left to skip, which is the case on every read after the
        // first.
        if (mBytesSkipped == mBytesToSkip) {
            return;
        }

        // Acquire the shared skip buffer.
        byte[] skipBuffer = mSkipBufferReference.getAndSet(null);
        if (skipBuffer == null) {
            skipBuffer = new byte[4096];
        }

        while (mBytesSkipped != mBytesToSkip) {
            // Skips in chunks no larger than the buffer: 10000 bytes go as 4096, 4096 and 1808.
            int readLength = (int) Math.min(mBytesToSkip - mBytesSkipped, skipBuffer.length);
            int read = mInputStream.read(skipBuffer, 0, readLength);
            // Interrupts are checked after each chunk so a long skip can be cancelled.
            if (Thread.interrupted()) {
                throw new InterruptedIOException();
            }
            if (read == C.RESULT_END_OF_INPUT) {
                throw new EOFException();
            }
            mBytesSkipped += read;
            if (mListener != null) {
                // Skipped bytes are reported to the listener as transferred, but they are not
                // counted in mBytesRead.
                mListener.onBytesTransferred(read);
            }
        }

        // Release the shared skip buffer.
        mSkipBufferReference.set(skipBuffer);
    }

    /**
     * Reads up to {@code length} bytes of data and stores them into {@code buffer}, starting at
     * index {@code offset}.
     * <p>
     * This method blocks until at least one byte of data can be read, the end of the opened range is
     * detected, or an exception is thrown.
     *
     * @param buffer     The buffer into which the read data should be stored.
     * @param offset     The start offset into {@code buffer} at which data should be written.
     * @param readLength The maximum number of bytes to read.
     * @return The number of bytes read, or {@link C#RESULT_END_OF_INPUT} if the end of the opened
     * range is reached.
     * @throws IOException If an error occurs reading from the input stream.
     */
    private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        // Clamps the read to what remains of a bounded range; the cast holds because the minimum
        // never exceeds readLength.
        readLength = mBytesToRead == C.LENGTH_UNBOUNDED ? readLength :
                (int) Math.min(readLength, mBytesToRead - mBytesRead);
        if (readLength == 0) {
            // We've read all of the requested data.
            return C.RESULT_END_OF_INPUT;
        }

        int read = mInputStream.read(buffer, offset, readLength);
        if (read == -1) {
            // Ending early on a bounded range is an error; on an unbounded range it is a normal
            // end.
            if (mBytesToRead != C.LENGTH_UNBOUNDED && mBytesToRead != mBytesRead) {
                // End of stream reached having not read sufficient data.
                throw new EOFException();
            }
            return C.RESULT_END_OF_INPUT;
        }

        mBytesRead += read;
        if (mListener != null) {
            mListener.onBytesTransferred(read);
        }
        return read;
    }

    private void closeConnection() {
        if (mResponse != null) {
            mResponse.close();
            // Nulling makes repeated calls no-ops, and getUri returns null afterwards.
            mResponse = null;
        }
    }

}
