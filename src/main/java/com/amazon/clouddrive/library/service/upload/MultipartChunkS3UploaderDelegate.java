/*
 * Sends one byte range of a file to a presigned URL as a single HTTPS PUT and returns the status,
 * message and headers. upload runs three steps in a fixed order. initConnection configures the
 * connection and its headers, uploadChunk streams the bytes, and getResponse reads the reply. The
 * connection is always disconnected afterwards, whether the steps succeed or fail. The byte range
 * begins at the chunk's start position and is mChunkSizeInBytes long.
 */
package com.amazon.clouddrive.library.service.upload;

import android.os.Build;
import android.util.Log;

import com.amazon.clouddrive.device.client.monitor.OperationMonitor;
import com.amazon.clouddrive.library.http.EnhancedSSLSocketFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * S3 uploader implementation for multi-part uploads. Uploads a specific size chunk of a file, so
 * that it can support multiple chunks from the same file.
 */
class MultipartChunkS3UploaderDelegate {
    private static final String TAG = "MultipartChunkS3Uploader";

    /** The single file to upload. */
    private final File mFile;
    private final UploadChunk mChunkToUpload;
    /**
     * Used both as the fixed streaming length and as the Content-Length header, so it must equal
     * the number of bytes the input stream yields.
     */
    private final int mChunkSizeInBytes;
    private final JSONObject mRequestHeaders;
    /**
     * True only below API 11 (Honeycomb). Those devices send the body chunked; newer ones use a
     * fixed length.
     */
    private final boolean mUseChunkedStreaming;
    private final String mUploadUrl;

    /**
     * Set only by initConnection and read by the later steps of upload, so those steps depend on
     * it having run first.
     */
    private HttpsURLConnection mHttpsConn;
    private final OperationMonitor mOpMonitor;

    /**
     * Creates a new uploader for a file to a server endpoint.
     * @param mUploadUrl to target.
     * @param uploadFile to upload to the server.
     * @param requestHeaders set
     * @param chunkToUpload for this uploader
     * @param chunkSizeInBytes how much of the file this uploader will upload.
     * @param opMonitor uploader status.
     */
    public MultipartChunkS3UploaderDelegate(final String mUploadUrl, final File uploadFile,
            final JSONObject requestHeaders, final UploadChunk chunkToUpload,
            final int chunkSizeInBytes, final OperationMonitor opMonitor) {
        this.mFile = uploadFile;
        this.mChunkToUpload = chunkToUpload;
        this.mChunkSizeInBytes = chunkSizeInBytes;
        this.mRequestHeaders = requestHeaders;
        this.mOpMonitor = opMonitor;
        this.mUseChunkedStreaming = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
        this.mUploadUrl = mUploadUrl;
    }

    private void initConnection() throws IOException, NoSuchAlgorithmException,
    KeyManagementException, JSONException {
        URL url = new URL(this.mUploadUrl);
        this.mHttpsConn = (HttpsURLConnection)url.openConnection();
        if (this.mUseChunkedStreaming) {
            // A chunk length of 0 asks HttpURLConnection for its default chunk size.
            this.mHttpsConn.setChunkedStreamingMode(0);
        } else {
            // With fixed-length mode, writing more or fewer bytes than this count makes the
            // request fail.
            this.mHttpsConn.setFixedLengthStreamingMode(this.mChunkSizeInBytes);
        }
        this.mHttpsConn.setSSLSocketFactory(EnhancedSSLSocketFactory.INSTANCE);
        // Both connect and read time out after 60 seconds.
        this.mHttpsConn.setConnectTimeout(60 * 1000);
        this.mHttpsConn.setReadTimeout(60 * 1000);
        this.mHttpsConn.setDoOutput(true);
        this.mHttpsConn.setUseCaches(false);
        this.mHttpsConn.setRequestMethod("PUT");
        this.mHttpsConn.setRequestProperty("Connection", "Keep-Alive");
        this.mHttpsConn.setRequestProperty("Content-Length", String.valueOf(this.mChunkSizeInBytes));
        if (this.mUseChunkedStreaming) {
            this.mHttpsConn.setRequestProperty("Transfer-Encoding", "chunked");
        }

        // Headers in mRequestHeaders are expected to be present in the request
        Iterator<String> headers = this.mRequestHeaders.keys();
        // Applied after the defaults, so a header in the JSON with the same name replaces the
        // value set above.
        while (headers.hasNext()) {
            String key = headers.next();
            this.mHttpsConn.setRequestProperty(key, this.mRequestHeaders.getString(key));
        }

        // Set last, so it replaces any Host value from the JSON headers.
        this.mHttpsConn.setRequestProperty("Host", url.getHost());
    }

    /**
     * Uploads the chunk through a DataOutputStream.
     * @throws IOException
     */
    private void uploadChunk() throws IOException {
        OutputStream outputStreamToRequestBody = this.mHttpsConn.getOutputStream();
        Log.d(TAG, "Using outputstream type = " + outputStreamToRequestBody.getClass().getSimpleName());
        DataOutputStream wr = new DataOutputStream(outputStreamToRequestBody);
        FileInputStream inputStream = getChunkInputStream();
        // Copies in 1 KiB blocks. The loop ends when read returns 0 or -1.
        byte[] buffer = new byte[1024];
        try {
            for (int bytesRead = 0; (bytesRead = inputStream.read(buffer,
                     0, buffer.length)) > 0; ) {
                wr.write(buffer, 0, bytesRead);
            }
            wr.flush();
        } finally {
            // Each close is attempted separately and only logs its failure, so a close error never
            // hides an exception from the copy loop.
            try {
                inputStream.close();
            } catch (final IOException e) {
                Log.e(TAG, "Failed to close input stream after reading upload file:"
                        + e.getMessage());
            }
            try {
                // Closing the DataOutputStream also closes the request body stream it wraps.
                wr.close();
            } catch (final IOException e) {
                Log.e(TAG, "Failed to close output stream after reading upload file:"
                        + e.getMessage());
            }
        }
    }

    /**
     * Returns an input stream to use to read in the file.
     *
     * @throws IOException
     */
    private FileInputStream getChunkInputStream() throws IOException {
        // The stream is opened on the whole file with the chunk's start offset, its size and the
        // monitor that receives progress.
        return new LimitedFileInputStreamWithMonitor(this.mFile, mChunkToUpload.getStartPosition(),
                this.mChunkSizeInBytes, this.mOpMonitor);
    }

    private SingleFileS3Uploader.UploadResponse getResponse() throws IOException {
        try {
            // Calling getResponseCode completes the request and reads the status line. A network
            // failure here is logged and then rethrown.
            final int responseCode = this.mHttpsConn.getResponseCode();
            final String responseMsg = this.mHttpsConn.getResponseMessage();
            Log.d(TAG, "Response code: " + responseCode + " " + responseMsg);
            return new SingleFileS3Uploader.UploadResponse(responseCode, responseMsg,
                    this.mHttpsConn.getHeaderFields());
        } catch (IOException e) {
            Log.e(TAG, "IOException when reading server response: " + e.getMessage());
            throw e;
        }
    }

    public SingleFileS3Uploader.UploadResponse upload() throws KeyManagementException,
    NoSuchAlgorithmException, IOException, JSONException {
        try {
            Log.d(TAG, "Initializing connection");
            initConnection();
            Log.d(TAG, "Uploading chunk...");
            uploadChunk();
            Log.d(TAG, "Upload finished");
            return getResponse();
        } finally {
            // mHttpsConn stays null if initConnection fails before openConnection, so the guard
            // avoids a NullPointerException in cleanup.
            if (this.mHttpsConn != null) {
                this.mHttpsConn.disconnect();
            }
        }
    }
}
