/*
 * Coordinates SDCH dictionary downloads and storage. downloadDictionary() starts one
 * DictionaryDownloadTask per URL on a cached thread pool, tracking in-flight URLs in a set that
 * callers and pool threads share under its lock. downloadComplete(), called back from the task,
 * hashes the full response with SHA-256 to derive client and server hashes and parses the header
 * lines for domain, max-age and port. It then checks the domain against the URL's host and saves
 * the bytes after the header through DictionaryStorage. Lookups delegate straight to storage.
 */
package com.amazon.mobile.mash.sdch.dictionary;

import android.text.TextUtils;
import android.util.Base64;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.sdch.vcdiff.decoder.Dictionary;
import com.amazon.mobile.mash.util.MASHLog;

import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Basic Dictionary Manager.  Generates client and server hashes
 */
public class SimpleDictionaryManager implements DictionaryDownloadTask.DownloadListener,
        DictionaryManager {

    private static final String TAG = SimpleDictionaryManager.class.getSimpleName();

    private final Executor mTaskPoolExecutor = Executors.newCachedThreadPool();
    private final DictionaryStorage mDictionaryStorage;
    /**
     * Holds URL strings of downloads started and not yet stored; every access synchronizes on the
     * set itself.
     */
    private final Set<String> mCurrentlyDownloading = new HashSet<String>();

    public SimpleDictionaryManager(DictionaryStorage dictionaryStorage) {
        mDictionaryStorage = dictionaryStorage;
    }

    @Override
    public String[] getAvailableDictionaries(URL url) throws DictionaryException {
        return mDictionaryStorage.get(url);
    }

    @Override
    public Dictionary getDictionary(String serverHash, String[] clientHashes, URL url)
            throws DictionaryException {
        return mDictionaryStorage.get(serverHash, clientHashes, url);
    }

    @Override
    public void downloadDictionary(URL url) {
        if (null == url) {
            throw new NullPointerException("url cannot be null");
        }
        synchronized (mCurrentlyDownloading) {
            // A request for a URL already in the set does nothing, so concurrent callers start at
            // most one task per URL.
            if (!mCurrentlyDownloading.contains(url.toString())) {
                Callable<Void> downloadTask = new DictionaryDownloadTask(url,
                        MASHApplicationFactory.getInstance().getApplicationContext(), this);
                FutureTask<Void> downloadFuture = new FutureTask<Void>(downloadTask);
                // The FutureTask's result is never read; outcomes arrive only through
                // downloadComplete().
                mTaskPoolExecutor.execute(downloadFuture);
                mCurrentlyDownloading.add(url.toString());
            }
        }
    }

    @Override
    public void downloadComplete(URL url, byte[] response) {
        try {
            // The hash covers the whole response, header lines included, while only the part after
            // the header is stored.
            String hash = generateIdentifier(response);
            // Base64 of a 32-byte digest is 44 characters, so both substrings are in range;
            // characters 0-7 are the client hash and 8-15 the server hash.
            String clientHash = hash.substring(0, 8);
            String serverHash = hash.substring(8, 16);
            DictionaryMetadata dictionaryMetadata = DictionaryMetadata.parse(response);
            if (!domainMatches(url.getHost(), dictionaryMetadata.mDomain)) {
                throw new DictionaryException("Dictionary domain " + dictionaryMetadata.mDomain
                        + " does not match host " + url.getHost());
            }
            // Keeps only the bytes after the empty line that ends the header.
            byte[] dictionaryData = Arrays
                    .copyOfRange(response, dictionaryMetadata.mDataStart, response.length);
            mDictionaryStorage.put(dictionaryData, clientHash, serverHash, dictionaryMetadata.mDomain,
                    dictionaryMetadata.mExpiry, dictionaryMetadata.mPort);
            // The URL leaves the in-flight set only after the dictionary is stored, so a request
            // arriving during storage is still ignored.
            synchronized (mCurrentlyDownloading) {
                mCurrentlyDownloading.remove(url.toString());
            }
            // Purges using the system clock rather than the storage's TimeProvider.
            mDictionaryStorage.deleteExpired(new Date());
        } catch (DictionaryException de) {
            // Failures are logged here and not rethrown to the download task.
            MASHLog.e(TAG, "Error handling new Dictionary", de);
        }
    }

    private static boolean domainMatches(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        return h.equals(d) || (d.startsWith(".") && h.endsWith(d));
    }

    private String generateIdentifier(byte[] response) throws DictionaryException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            byte[] dictionaryHash = md.digest(response);
            // URL_SAFE uses '-' and '_' instead of '+' and '/'.
            return Base64
                    .encodeToString(dictionaryHash, Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException nsae) {
            throw new DictionaryException("Unable to generate Dictionary hash", nsae);
        }
    }

    /**
     * Local container for storing Dictionary meta-data
     */
    private static final class DictionaryMetadata {
        private final String mDomain;
        private final Date mExpiry;
        private final Integer mPort;
        private final int mDataStart;

        private DictionaryMetadata(String domain, Date expiry, Integer port, int dataStart) {
            mDomain = domain;
            mExpiry = expiry;
            mPort = port;
            mDataStart = dataStart;
        }

        /**
         * Parses Dictionary meta-data contained in the downloaded dictionary
         *
         * @param responseBytes The bytes downloaded
         * @return See {@link DictionaryMetadata}
         * @throws DictionaryException If a line in the metadata cannot be parsed
         */
        private static DictionaryMetadata parse(byte[] responseBytes) throws DictionaryException {
            int currentLineStart = 0;
            String domain = null;
            Date expiry = null;
            Integer port = null;
            // Stopping two bytes short of the end keeps the lookahead at i + 1 and i + 2 inside
            // the array.
            for (int i = 0; i < responseBytes.length - 2; i++) {
                if (responseBytes[i] == '\n') {
                    // Drops a trailing '\r' so both "\n" and "\r\n" line endings work.
                    int end = i > 0 && responseBytes[i - 1] == '\r' ? i - 1 : i;
                    String line = new String(Arrays.copyOfRange(responseBytes, currentLineStart, end),
                            Charset.forName("UTF-8"));
                    // A line with no colon, or a value containing ':', does not split into exactly
                    // two parts and is rejected.
                    String[] lineData = line.split(":");
                    if (lineData.length != 2) {
                        throw new DictionaryException("invalid metadata line: " + line);
                    }
                    switch (lineData[0].trim().toLowerCase(Locale.US)) {
                        case "domain":
                            domain = lineData[1].trim();
                            break;
                        case "max-age":
                            long maxAge = Long.parseLong(lineData[1].trim());
                            // max-age is in seconds, e.g. "max-age: 3600" gives an expiry one hour
                            // from now; a non-numeric value throws NumberFormatException.
                            expiry = new Date(System.currentTimeMillis() + (maxAge * 1000));
                            break;
                        case "port":
                            port = Integer.parseInt(lineData[1].trim());
                            break;
                        default: // Ignore unknown fields
                            break;
                    }
                    currentLineStart = i + 1;
                    // An empty line right after this one, "\n\n" or "\n\r\n", ends the header.
                    if (responseBytes[i + 1] == '\n' ||
                            responseBytes[i + 1] == '\r' && responseBytes[i + 2] == '\n') {
                        if (TextUtils.isEmpty(domain)) {
                            throw new DictionaryException("Must specify valid domain");
                        }
                        // Without max-age the expiry defaults to 30 days from now.
                        expiry = expiry != null ? expiry : new Date(
                                System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 30)); // 30 Days
                        // Skips the empty line, e.g. for "domain: a.com\n\nDATA" the '\n' at i =
                        // 13 gives dataStart 15, the index of 'D'.
                        int dataStart = responseBytes[i + 1] == '\r' ? i + 3 : i + 2;
                        return new DictionaryMetadata(domain, expiry, port, dataStart);
                    }
                }
            }
            // Reached when no empty line appears before the last two bytes, including for input
            // shorter than three bytes.
            throw new DictionaryException("Unable to find end of metadata");
        }
    }

}
