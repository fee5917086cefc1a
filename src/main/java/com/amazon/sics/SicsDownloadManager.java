/*
 * Downloads remote images into a download cache directory so the decoder can read them as local
 * files. fetchImage maps an identifier to its cache file and returns at once for local identifiers
 * or files already present. Otherwise it streams an HTTP GET into a temporary sibling file, checks
 * it, and renames it into place. HTTP clients come from a pool shared across calls; shutdown
 * destroys that pool. deleteImage and removeAllExcept prune the same directory.
 */
package com.amazon.sics;

import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.amazon.sics.sau.IObjectPool;
import com.amazon.sics.sau.UnboundedObjectPool;
import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.logging.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Predownloads images onto the download cache, so they can be loaded by the decoder.
 * 
 */
class SicsDownloadManager {

    private static final String INTERNAL_TAG = Utils.getTag(SicsDownloadManager.class);

    private final Logger log;

    private final SicsInternalConfig config;

    private static final String DOWNLOADING_POSTFIX = ".sics_downloading";

    private static final String SICS_NAME = "com.amazon.sics";

    private static final String SICS_VERSION = LibVersion.getInstance().toString();

    /**
     * User agent sent with every request, built once when the class loads: library name and
     * version, then device model, SDK level and brand in parentheses, formatted with a fixed US
     * locale so the number does not vary with the device locale.
     */
    private static final String UA_STRING = String.format(Locale.US, "%s/%s (%s; Android %d; %s)",
            SICS_NAME, SICS_VERSION, Build.MODEL, Build.VERSION.SDK_INT, Build.BRAND);

    private final IObjectPool<AndroidHttpClient> httpClientPool;

    /**
     * Lock created here only to be handed to the client pool; this class never locks it itself.
     */
    private final Lock httpClientPoolLock;

    /**
     * Constructs an empty download manager
     * 
     * @param config
     */
    SicsDownloadManager(final SicsInternalConfig config) {
        log = new Logger(INTERNAL_TAG, config.getName(), config.getLogLevel());
        this.config = config;
        httpClientPoolLock = new ReentrantLock(false);
        // Factory handed to the pool: each client it creates carries UA_STRING, and destroy closes
        // the client.
        IObjectPool.IFactory<AndroidHttpClient> httpClientFactory =
                new IObjectPool.IFactory<AndroidHttpClient>() {

                    @Override
                    public AndroidHttpClient create() {
                        log.d("Creating new HTTP client: %s.", UA_STRING);
                        return AndroidHttpClient.newInstance(UA_STRING);
                    }

                    @Override
                    public AndroidHttpClient[] createArray(int size) {
                        return new AndroidHttpClient[size];
                    }

                    @Override
                    public void destroy(AndroidHttpClient obj) {
                        log.d("Closing HTTP client: %s.", UA_STRING);
                        obj.close();
                    }

                };
        httpClientPool =
                new UnboundedObjectPool<AndroidHttpClient>(httpClientPoolLock, httpClientFactory, 0,
                        UnboundedObjectPool.GrowthMethod.PER_ITEM_GROWTH);
    }

    /**
     * Fetches an image from the internet onto the download cache, unless a cached copy
     * already exists.
     * 
     * If the fileId points to a local file, no pre-fetching is done.
     * 
     * @param fileId
     *            the file identifier of the image to fetch.
     * @return a new file identifier of the same image, but on the fetch cache
     * @throws IOException
     */
    IFileIdentifier fetchImage(final IFileIdentifier fileId) throws IOException {
        // Local identifiers skip all of the below and are returned unchanged.
        IFileIdentifier result = fileId;
        if (!fileId.isLocal()) {
            final File outFile = config.getDlCacheFile(fileId);
            // Any file already under the cache name counts as a complete download, because
            // incomplete data is only ever written under the temporary name.
            if (!outFile.exists()) {

                // Partial data goes to the cache path plus DOWNLOADING_POSTFIX, e.g. a cache file
                // named x is first written as x.sics_downloading.
                final File outTempFile = new File(outFile.getAbsolutePath() + DOWNLOADING_POSTFIX);

                // The result of mkdirs is not checked; if the directory is still unusable, opening
                // the temp file throws an IOException that the catch below handles.
                if (!config.getDlCacheDir().isDirectory()) {
                    config.getDlCacheDir().mkdirs();
                }

                // For a remote identifier the filename is the URL that is requested.
                final HttpGet httpGet = new HttpGet(fileId.getFilename());
                // Obtained before the try, so the finally releases only a client that was actually
                // obtained.
                final AndroidHttpClient httpClient = httpClientPool.obtain();

                try {
                    final HttpResponse httpResponse = httpClient.execute(httpGet);
                    if (httpResponse == null) {
                        throw new IOException("AndroidHttpClient.execute returned null");
                    }

                    // Throws on a non-200 status, a missing entity or content that fails the image
                    // check, all cleaned up by the catch below.
                    writeHttpResponseToFile(httpResponse, outTempFile, fileId.getFilename());

                    // Only after download completes, rename temp file to actual
                    if (!outTempFile.renameTo(outFile)) {
                        // A failed rename is handled like a download failure, so the temp file is
                        // removed too.
                        throw new IOException("Couldn't rename temporary file to actual file");
                    }

                    // The version is carried over so the cached identifier refers to the same
                    // image version.
                    result = new FileIdentifier(outFile.getAbsolutePath(), fileId.getVersion());
                } catch (final IOException e) {
                    // Clean up the temporary download file in case of IOException
                    if (outTempFile.exists()) {
                        outTempFile.delete();
                    }
                    // Removing the cache file as well means a later call finds no entry and
                    // downloads again.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    throw e;
                } finally {
                    // The client goes back to the pool on success and on any exception.
                    httpClientPool.release(httpClient);
                }

            } else {
                result = new FileIdentifier(outFile.getAbsolutePath(), fileId.getVersion());
            }
        }

        return result;
    }

    void writeHttpResponseToFile(final HttpResponse httpResponse, final File saveTo,
            final String sourceUri) throws IOException {
        // Only 200 is accepted; any other code, including another 2xx such as 206, throws before
        // anything is written to disk.
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            throw new IOException("HttpResponse returned status code: "
                    + httpResponse.getStatusLine().getStatusCode() + ", instead of the expected: 200");
        }

        final HttpEntity httpEntity = httpResponse.getEntity();
        if (httpEntity == null) {
            throw new IOException("HttpResponse.getEntity() returned NULL");
        }

        OutputStream outputTempStream = null;
        try {
            // The stream is closed in finally, before consumeContent, so buffered bytes are
            // flushed even when writeTo throws.
            outputTempStream = new BufferedOutputStream(new FileOutputStream(saveTo));
            httpEntity.writeTo(outputTempStream);
        } finally {
            if (outputTempStream != null) {
                outputTempStream.close();
            }
            httpEntity.consumeContent();
        }
        // Checks if the downloaded file's mime type starts with "image" to
        // determine whether it is an image.
        final boolean imageValidation = httpEntity.getContentType() == null
                || httpEntity.getContentType().getValue() == null
                || !httpEntity.getContentType().getValue().startsWith("image");

        // Otherwise validate the content of the downloaded file
        if (imageValidation && !SicsUtils.isValidImageFile(saveTo)) {
            // The content check runs only when Content-Type is absent, has no value or does not
            // start with "image". For example "image/png" skips it, while "text/html" must pass
            // SicsUtils.isValidImageFile.
            throw new IOException(String.format(
                    "File downloaded from %s is not an image or is an unsupported image type",
                    sourceUri));
        }
    }

    /**
     * Releases the pooled HTTP clients by destroying the pool.
     */
    void shutdown() {
        httpClientPool.destroy();
    }

    void deleteImage(final IFileIdentifier fileId) throws IOException {
        // Local identifiers have no cache copy, so nothing is deleted for them.
        if (!fileId.isLocal()) {
            final File cachedFile = config.getDlCacheFile(fileId);
            if (cachedFile.exists()) {
                cachedFile.delete();
            }

        }
    }

    void removeAllExcept(final Collection<IFileIdentifier> fileIds) throws IOException {
        // listFiles returns null when the directory does not exist or cannot be read; nothing is
        // removed then.
        final File[] dlFiles = config.getDlCacheDir().listFiles();
        if (dlFiles != null) {
            final Set<File> filesToRemove = new HashSet<File>(dlFiles.length);
            for (File file : dlFiles) {
                filesToRemove.add(file);
            }
            // Matching uses File.equals, which compares pathnames, so an entry is kept only if
            // getDlCacheFile yields the same path form that listFiles builds.
            for (IFileIdentifier fileId : fileIds) {
                final File toKeep = config.getDlCacheFile(fileId);
                filesToRemove.remove(toKeep);
            }

            // Everything left is deleted, including leftover .sics_downloading files; File.delete
            // removes a directory only when it is empty.
            for (File file : filesToRemove) {
                file.delete();
            }

        }
    }

}
