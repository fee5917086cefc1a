/*
 * Uploads a file to S3 as a multipart upload, one part per UploadChunk, in list order.
 * multipartUploadToS3 works out each part's byte length from the gap between consecutive chunk
 * start offsets, and the last part runs to the end of the file. uploadPartToS3 builds the signed
 * URL from the chunk's parameters and sends the part through MultipartChunkS3UploaderDelegate. It
 * also strips quotes from the returned ETag and saves it both on the chunk and in the uploads
 * database. The first failure throws and leaves the remaining parts unsent.
 */
package com.amazon.clouddrive.library.service.upload;

import android.content.Context;

import com.amazon.clouddrive.device.client.monitor.OperationMonitor;
import com.amazon.clouddrive.library.database.UploadsHelper;
import com.amazon.clouddrive.library.service.http.TransientException;
import com.amazon.clouddrive.library.utils.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartChunkS3Uploader {
    public static final long MULTIPART_CHUNK_SIZE = 5 * 1024 * 1024;
    private static final int SUCCESS_STATUS_CODE = 200;
    private static final String TAG = "S3Uploader";
    private final Context context;

    public MultipartChunkS3Uploader(final Context context) {
        this.context = context;
    }

    /**
     * Uploads a multi-part chunk of the file to S3.
     * On success, the ETag is persisted. On failure, a TransientException is thrown.
     *
     * @throws IOException
     * @throws JSONException
     * @throws TransientException if the upload fails.
     */
    private void uploadPartToS3(final File uploadFile, final UploadChunk chunk,
            final long partSize, final String sUrl, final OperationMonitor opMonitor)
            throws IOException, JSONException, TransientException {

        // The chunk's parameters are a JSON object whose key/value pairs become the query string,
        // each pair followed by '&'.
        JSONObject paramsObject = new JSONObject(chunk.getParameters());
        StringBuilder queryParams = new StringBuilder(sUrl);
        queryParams.append('?');

        Iterator<String> keys = paramsObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            queryParams.append(URLEncoder.encode(key));
            queryParams.append('=');
            queryParams.append(URLEncoder.encode(paramsObject.getString(key), "UTF-8"));
            queryParams.append('&');
        }

        JSONObject headersObject = new JSONObject(chunk.getHeaders());
        SingleFileS3Uploader.UploadResponse response;
        try {
            MultipartChunkS3UploaderDelegate uploader = new MultipartChunkS3UploaderDelegate(
                    queryParams.toString(), uploadFile, headersObject,
                    chunk, (int)partSize, opMonitor);
            response = uploader.upload();
            // Anything but HTTP 200, including no response at all, is reported as retryable.
            if (response == null || response.status != SUCCESS_STATUS_CODE) {
                throw new TransientException("Upload to S3 unsuccessful:"
                        + (response == null ? null : response.responseMessage));
            }
        } catch (final KeyManagementException e) {
            // Crypto setup failures are also turned into TransientException, carrying only a
            // message and not the cause.
            throw new TransientException("KeyManagementException while uploading file.");
        } catch (final NoSuchAlgorithmException e) {
            throw new TransientException("NoSuchAlgorithmException while uploading file.");
        }

        // Example: a header value of "abc123" with its quotes becomes abc123. A value without
        // quotes is left unchanged.
        final StringBuilder eTag = new StringBuilder(response.getFirstHeader("ETag"));
        // remove double quotes from start and end
        if (eTag.charAt(0) == '"') {
            eTag.deleteCharAt(0);
        }
        if (eTag.charAt(eTag.length() - 1) == '"') {
            eTag.deleteCharAt(eTag.length() - 1);
        }
        // Stored per file path and part number so the part's ETag stays available alongside the
        // upload record.
        chunk.setETag(eTag.toString());

        // store in db
        UploadsHelper.storeMultipartETag(uploadFile.getAbsolutePath(), chunk.getChunkNumber(),
                chunk.getETag());
    }

    /**
     * Parts are uploaded one at a time. The list must hold at least one chunk, because an empty
     * list makes get(-1) throw IndexOutOfBoundsException.
     */
    public void multipartUploadToS3(final File uploadFile,
            final List<UploadChunk> allUploadChunks, final OperationMonitor opMonitor)
            throws IOException, JSONException, TransientException {
        // these are just starting offsets. Length of each part is determined by the start of the
        // next part in the list.

        for (int i = 0; i < allUploadChunks.size() - 1; ++i) {
            final UploadChunk thisChunk = allUploadChunks.get(i);
            final UploadChunk nextChunk = allUploadChunks.get(i + 1);
            // Example: for a 12 MiB file with chunks starting at 0, 5 MiB and 10 MiB, this gives 5
            // MiB for each of the first two parts.
            long thisChunkSizeInBytes = nextChunk.getStartPosition()
                    - thisChunk.getStartPosition();
            final String sUrl = thisChunk.getUploadUrl();
            Log.d(TAG, "Starting multi-part, part %d", thisChunk.getChunkNumber());
            // The part size is narrowed to int by the callee, so each gap between start offsets
            // must fit in an int.
            uploadPartToS3(uploadFile, thisChunk, thisChunkSizeInBytes, sUrl, opMonitor);
            Log.d(TAG, "Finished multi-part, part %d", thisChunk.getChunkNumber());
        }

        final UploadChunk lastChunk = allUploadChunks.get(allUploadChunks.size() - 1);
        final long lastChunkStart = lastChunk.getStartPosition();
        // Continuing the example, the last part is 12 MiB - 10 MiB = 2 MiB. With a single chunk,
        // the loop is skipped and this part covers the file from that chunk's start.
        final long lastChunkSizeInBytes = uploadFile.length() - lastChunkStart;
        // up to EOF
        final String sUrl = lastChunk.getUploadUrl();
        Log.d(TAG, "Starting multi-part, part %d", lastChunk.getChunkNumber());
        uploadPartToS3(uploadFile, lastChunk, lastChunkSizeInBytes, sUrl, opMonitor);
        Log.d(TAG, "Finished multi-part, part %d", lastChunk.getChunkNumber());
    }
}
