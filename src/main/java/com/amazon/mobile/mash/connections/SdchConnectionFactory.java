package com.amazon.mobile.mash.connections;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.metrics.MetricLogger;
import com.amazon.mobile.mash.sdch.dictionary.DictionaryException;
import com.amazon.mobile.mash.sdch.dictionary.DictionaryManager;
import com.amazon.mobile.mash.sdch.dictionary.SQLiteDictionaryStorage;
import com.amazon.mobile.mash.sdch.dictionary.SimpleDictionaryManager;
import com.amazon.mobile.mash.sdch.vcdiff.decoder.Dictionary;
import com.amazon.mobile.mash.util.DefaultTimeProvider;
import com.amazon.mobile.mash.util.MASHLog;
import com.amazon.mobile.mash.util.MASHUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.nio.charset.Charset;

/**
 * A "derived" factory for SDCH sessions - a SDCH-compressed connection retrieves its decompression dictionary itself.
 */
class SdchConnectionFactory extends GzipConnectionFactory {
    private static final String TAG = SdchConnectionFactory.class.getSimpleName();
    /**
     * Built when the class is initialized, so MASHApplicationFactory must already have an
     * application context.
     */
    private static final DictionaryManager DEFAULT_DICTIONARY_MANAGER = new SimpleDictionaryManager(
            new SQLiteDictionaryStorage(MASHApplicationFactory.getInstance().getApplicationContext(),
                    new DefaultTimeProvider()));
    private final DictionaryManager mDictionaryManager;
    /**
     * Set by createConnection and read later by establishConnection to pick the dictionary. It
     * holds the ids from the most recent SDCH request made through this factory.
     */
    private String[] mAvailableDictionaries;

    protected SdchConnectionFactory() {
        this(DEFAULT_DICTIONARY_MANAGER);
    }

    SdchConnectionFactory(DictionaryManager dictionaryManager) {
        this.mDictionaryManager = dictionaryManager;
    }

    @Override
    protected HttpURLConnection createConnection(Uri uri, Map<String, String> headers) throws IOException {
        final URL url = new URL(uri.toString());

        // Only HTTPS Amazon URLs use SDCH. Other URLs, and a failed dictionary lookup, fall back
        // to the gzip connection.
        if (MASHUtil.isHttpsAmazonUrl(uri)) {
            try {
                mAvailableDictionaries = mDictionaryManager.getAvailableDictionaries(url);
                return new SdchConnectionBuilder()
                    .withDictionaries(this.mAvailableDictionaries).withUrl(url)
                    .withHeaders(headers)
                    .withAcceptValue(HttpURLConnectionBuilder.getDefaultAcceptValue()).build();
            } catch (DictionaryException de) {
                MASHLog.e(TAG, "Error getting set of applicable Dictionaries", de);
            }
        }

        // Fall back to default GZIP-handling construction (we don't have dictionary)
        return super.createConnection(uri, headers);
    }

    @Override
    protected EstablishedHttpURLConnection establishConnection(HttpURLConnection httpConnection, MetricLogger metricLogger) throws IOException {
        // The parent handles gzip, so the decoded stream read below is already un-gzipped.
        final EstablishedHttpURLConnection establishedConnection = super.establishConnection(httpConnection, metricLogger);

        // don't do anything if we redirected since our dictionary is potentially invalid on the new URL
        if (EstablishedHttpURLConnection.isRedirected(httpConnection)) {
            return establishedConnection;
        }

        // Download any dictionary the response advertises.
        this.checkForGetDictionary(httpConnection);

        // If the connection was established without SDCH (no dictionaries available), pass it along unchanged.
        if (httpConnection.getRequestProperty("Avail-Dictionary") == null) {
            // No Avail-Dictionary header means SDCH was never offered: the ids were missing or
            // empty, or the gzip path was used.
            return establishedConnection;
        }

        // SDCH encoding was requested, but the server didn't use it - fail unless it said so explicitly
        if (!HttpURLConnectionBuilder.containsToken(httpConnection.getContentEncoding(), "sdch")) {
            final String sdchVal = httpConnection.getHeaderField("x-sdch-encode");
            // x-sdch-encode "0" is the server's explicit refusal and gets a plain response. A
            // missing or different value counts as a broken response.
            if (!"0".equals(sdchVal)) {
                metricLogger.logMetric("SDCHRequest-InvalidResponse");
                httpConnection.disconnect();
                throw new IOException(
                        "Invalid response - neither sdch content-encoding or x-sdch-encoding is present");
            }

            metricLogger.logMetric("SDCHRequest-NoSDCHResponse");
            return establishedConnection;
        }

        metricLogger.logMetric("SDCHRequest-SDCHResponse");

        // We may have a valid VCDiff - if not, this will be caught upon actually reading from DecoderInputStream
        InputStream postGzipMaybeVcdiffStream = establishedConnection.getDecodedStream();

        // First payload number is the dictionary server-hash
        String dictServerHash;
        try {
            dictServerHash = getDictionaryServerHash(postGzipMaybeVcdiffStream);
        } catch (IOException e) {
            httpConnection.disconnect();
            throw e;
        }

        // Now read the 1-byte encoding format
        final int vcData = postGzipMaybeVcdiffStream.read();
        // -1 means the stream ended right after the 8-byte hash. The byte's value is not checked
        // here.
        if (vcData == -1) {
            httpConnection.disconnect();
            throw new IOException("Invalid VCDiff data");
        }

        try {
            // The dictionary is chosen by the server hash among the ids offered in
            // createConnection, using the connection's URL.
            Dictionary dictionary = mDictionaryManager.getDictionary(dictServerHash,
                    this.mAvailableDictionaries, httpConnection.getURL());
            postGzipMaybeVcdiffStream = dictionary.decode(postGzipMaybeVcdiffStream);
            // Replaces the decoded stream. Corrupt VCDiff data only shows up as an IOException
            // while the caller reads.
            establishedConnection.setDecodedStream(postGzipMaybeVcdiffStream, "SDCH");
        } catch (DictionaryException de) {
            // There was some problem loading the dictionary
            httpConnection.disconnect();
            throw new IOException("Unable to load Dictionary", de);
        }

        // We've read the VCDiff header - return the source for the caller to work with, and allow them to throw the IOException
        // upon decoding if there is some corruption in the stream
        return establishedConnection;
    }

    /**
     * Reads exactly 8 bytes and loops because read may return fewer. For example, reads of 5 and
     * then 3 fill the buffer. The bytes are decoded as UTF-8.
     */
    private String getDictionaryServerHash(InputStream is) throws IOException {
        byte[] nameBuffer = new byte[8];
        int readCount = 0;

        while (readCount < 8) {
            int nextReadCount = is.read(nameBuffer, readCount, 8 - (readCount));

            if (nextReadCount == -1) {
                throw new IOException("Stream closed early, could not read dictionary name");
            }

            readCount += nextReadCount;
        }

        return new String(nameBuffer, Charset.forName("UTF-8"));
    }

    private void checkForGetDictionary(HttpURLConnection httpConnection) throws IOException {
        // If Dictionary needs to be downloaded, download it
        String dictionaryLocation = httpConnection.getHeaderField("Get-Dictionary");
        if (!TextUtils.isEmpty(dictionaryLocation)) {
            // A relative Get-Dictionary value resolves against the response URL. This runs before
            // the Avail-Dictionary check, so non-SDCH responses can also trigger a download.
            mDictionaryManager.downloadDictionary(new URL(httpConnection.getURL(), dictionaryLocation));
        }
    }
}
