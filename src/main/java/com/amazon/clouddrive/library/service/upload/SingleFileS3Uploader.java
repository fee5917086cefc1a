/*
 * Sends one local file as a multipart/form-data POST over HTTPS and returns the server's status
 * code and message. upload() runs the steps in a fixed order: it builds the text fields and
 * computes the total body length, opens and configures the connection with that length, writes the
 * fields, streams the file bytes and the trailer, and then reads the response. The length has to
 * exist before initConnection runs, because fixed-length streaming and the Content-Length header
 * both use it. An optional monitor is advanced after each block that is sent and is polled for
 * cancellation. Each instance keeps its connection and stream in fields, so it is built for one
 * upload call.
 */
package com.amazon.clouddrive.library.service.upload;

import android.os.Build;
import android.util.Log;

import com.amazon.clouddrive.device.client.monitor.OperationMonitor;
import com.amazon.clouddrive.device.exception.IOInterruptedException;
import com.amazon.clouddrive.library.http.EnhancedSSLSocketFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Uploads a single file to S3
 * </p>
 */
public class SingleFileS3Uploader {

    private static final String TAG = "SingleFileS3Uploader";

    /** size of a single read write operation. (1 kilobyte) */
    private static final int MAX_BUFFER_SIZE = 1024;

    /** Request internals **/
    private static final String LINE_FEED = "\r\n";

    /**
     * Both limits are 60 seconds: the connect timeout bounds opening the socket, and the read
     * timeout bounds each wait for server data, including the wait for the response.
     */
    private static final int CONNECTION_TIMEOUT_MILLIS = 60000;

    private static final int SOCKET_TIMEOUT_MILLIS = 60000;

    /** Multipart boundary, derived from the current time in hex */
    private final String mBoundary;

    /**
     * End of multipart message
     */
    private final String mMultipartRequestTrailer;

    /**
     * The url to upload the file to
     */
    private final String mUploadUrl;

    /**
     * The file to be uploaded
     */
    private final File mFile;

    /**
     * Parameters to be added in the multipart request field
     */
    private final JSONObject mParams;

    /**
     * The operation monitor that receives progress and can cancel the upload
     */
    private final OperationMonitor mOpMonitor;

    /**
     * Connection variables
     */
    private HttpsURLConnection mHttpsConn;

    /**
     * Multipart request stream
     */
    private OutputStream mOutputStream;

    /**
     * Total size of data to be written to connection.
     */
    private long mContentLength;

    /**
     * Chosen once from the running platform level: devices below API 11 send the body in chunks,
     * and all others declare the exact length up front.
     */
    private final boolean mUseChunkedStreaming;

    public SingleFileS3Uploader(final String uploadUrl, final File uploadFile, final JSONObject parameters,
            final OperationMonitor monitor) {
        // The current time in milliseconds written in base 16, so for example 255 ms would give
        // "ff".
        this.mBoundary = Long.toString(System.currentTimeMillis(), 16);
        mUploadUrl = uploadUrl;
        mFile = uploadFile;
        this.mParams = parameters;
        this.mOpMonitor = monitor;
        // Closing delimiter made of CRLF, then "--", the boundary and "--", then CRLF; its bytes
        // are counted into the content length.
        mMultipartRequestTrailer = new StringBuffer().append(LINE_FEED).append("--").append(mBoundary).append("--")
                .append(LINE_FEED).toString();
        mUseChunkedStreaming = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Must run after prepareMultipartRequestFields, because mContentLength is read here and is
     * still 0 before that call.
     */
    private void initConnection() throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL url = new URL(mUploadUrl);
        mHttpsConn = (HttpsURLConnection) url.openConnection();

        if (mUseChunkedStreaming) {
            /*
             * 0 means chunk size is set to default
             */
            mHttpsConn.setChunkedStreamingMode(0);
        } else {
            /*
             * Chunked streaming is only used below API 11; otherwise the known content length is streamed.
             */
            mHttpsConn.setFixedLengthStreamingMode(mContentLength);
        }

        mHttpsConn.setSSLSocketFactory(EnhancedSSLSocketFactory.INSTANCE);
        mHttpsConn.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
        mHttpsConn.setReadTimeout(SOCKET_TIMEOUT_MILLIS);
        mHttpsConn.setDoOutput(true);
        mHttpsConn.setUseCaches(false);
        mHttpsConn.setRequestMethod("POST");
        mHttpsConn.setRequestProperty("Connection", "Keep-Alive");
        mHttpsConn.setRequestProperty("Content-Length", String.valueOf(mContentLength));

        if (mUseChunkedStreaming) {
            mHttpsConn.setRequestProperty("Transfer-Encoding", "chunked");
        }

        mHttpsConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.mBoundary
                + "; charset=UTF-8");
        mHttpsConn.setRequestProperty("Host", url.getHost());
    }

    /**
     * Wraps the connection stream in two layers: raw file bytes go through mOutputStream, and text
     * goes through the returned UTF-8 writer on top of it. The writer buffers its text, so it must
     * be flushed before raw bytes are written, or the parts would arrive out of order.
     */
    private PrintWriter openConnectionStream() throws IOException {
        final OutputStream out = mHttpsConn.getOutputStream();
        Log.d(TAG, "Using outputstream type = " + out.getClass().getSimpleName());

        mOutputStream = new DataOutputStream(out);
        return new PrintWriter(new OutputStreamWriter(mOutputStream, "UTF-8"), true);
    }

    /**
     * Checks for cancellation before counting anything, so a cancel takes effect at the next block
     * by throwing IOInterruptedException. That exception aborts upload(), whose finally block then
     * closes the connection. The progress counter and the byte counter are both raised by the same
     * amount.
     */
    private void updateOperationMonitorProgress(final int bytesNewlyTransferred) throws IOInterruptedException {
        if (this.mOpMonitor != null) {

            if (this.mOpMonitor.isCancelled()) {
                Log.i(TAG, "Operation Monitor cancelled");
                throw new IOInterruptedException();
            }

            final int currProgress = mOpMonitor.getProgress();
            final long currBytesTransferred = mOpMonitor.getBytesTransferred();
            this.mOpMonitor.setProgress(currProgress + bytesNewlyTransferred);
            this.mOpMonitor.setBytesTransferred(currBytesTransferred + bytesNewlyTransferred);
        }
    }

    /**
     * Emits one field's header, a blank line and the value, then the boundary that opens the next
     * part; the caller must already have written the first boundary. For name "a" and value "1" it
     * writes the Content-Disposition line, CRLF CRLF, "1", CRLF, and then "--" plus the boundary
     * and CRLF.
     */
    private void appendMultipartFieldToBuffer(final StringBuffer buff, final String name, final String value) {
        buff.append("Content-Disposition: form-data; name=\"" + name + "\"");
        buff.append(LINE_FEED);
        buff.append(LINE_FEED);
        buff.append(value);
        buff.append(LINE_FEED);
        buff.append("--" + this.mBoundary + LINE_FEED);
    }

    /**
     * Creates the request body for S3, including the parameter fields, the filename field and the file part header.
     * Also sets the content length and maxprogress values.
     *
     * @return The request body
     * @throws JSONException
     */
    private String prepareMultipartRequestFields() throws JSONException {
        final StringBuffer reqBodyBuffer = new StringBuffer();
        // Opening boundary; each later part is introduced by the boundary appended after the
        // previous field.
        reqBodyBuffer.append("--" + this.mBoundary + LINE_FEED);

        // Each JSON key becomes one text field, in the order the iterator returns them; getString
        // throws JSONException if a value cannot be read as a string.
        final Iterator<String> paramIterator = this.mParams.keys();
        while (paramIterator.hasNext()) {
            final String key = paramIterator.next();
            this.appendMultipartFieldToBuffer(reqBodyBuffer, key, this.mParams.getString(key));

        }

        final String fileName = this.mFile.getName();

        // The file name is also sent as a separate plain text field, apart from the file part
        // header below.
        this.appendMultipartFieldToBuffer(reqBodyBuffer, "filename", fileName);

        // Header of the file part only; its bytes are written later by writeBinaryFileData, and
        // the trailer closes the part.
        reqBodyBuffer.append("Content-Disposition: form-data; name=\"File\"; filename=\"" + fileName + "\"");
        reqBodyBuffer.append(LINE_FEED);
        reqBodyBuffer.append("Content-Type: application/octet-stream");
        reqBodyBuffer.append(LINE_FEED);
        reqBodyBuffer.append(LINE_FEED);

        final String reqBody = reqBodyBuffer.toString();

        // Total equals the header text bytes plus the file size plus the trailer bytes; for
        // example, 300 header bytes, a 10000-byte file and a 19-byte trailer give 10319.
        final long totalContentLength = reqBody.getBytes().length + mFile.length() + this.mMultipartRequestTrailer
                .getBytes().length;

        this.mContentLength = totalContentLength;

        if (this.mOpMonitor != null) {
            // The maximum progress is cast to int, while the file size keeps the full long value.
            this.mOpMonitor.setMaxProgress((int) totalContentLength);
            this.mOpMonitor.setFileSize(totalContentLength);
        }
        return reqBody;
    }

    private void writeMultipartRequestFields(final PrintWriter writer, final String body) throws IOException {
        writer.write(body);

        // The flush pushes the buffered text into mOutputStream before any raw file bytes follow
        // it.
        writer.flush();
        this.updateOperationMonitorProgress(body.getBytes("UTF-8").length);
    }

    private void writeBinaryFileData(final PrintWriter writer) throws IOException {
        final FileInputStream inputStream = new FileInputStream(this.mFile);

        /*
         * Transfer file in chunks of 1kb (= @MAX_BUFFER_SIZE) or less if available
         */
        int bytesAvailable = inputStream.available();
        // The buffer length is fixed from the first available() value, capped at 1024; an empty
        // file gives a zero-length buffer, so no bytes are read and only the trailer is sent.
        int bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
        final byte[] buffer = new byte[bufferSize];

        try {
            int bytesRead = inputStream.read(buffer, 0, bufferSize);

            // The loop ends when read returns 0 or -1, and a read asked for zero bytes returns 0.
            while (bytesRead > 0) {
                mOutputStream.write(buffer, 0, bytesRead);

                // Progress is counted per block after the block is handed to the stream, so a
                // cancelled monitor stops the upload partway through the file.
                this.updateOperationMonitorProgress(bytesRead);

                bytesAvailable = inputStream.available();
                bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);

                bytesRead = inputStream.read(buffer, 0, bufferSize);
            }

            /*
             * Send the multipart message trailer
             */
            writer.write(this.mMultipartRequestTrailer);
            writer.flush();
            // Flushing the writer and then the data stream pushes the trailer through both layers
            // to the connection.
            this.mOutputStream.flush();

            this.updateOperationMonitorProgress(this.mMultipartRequestTrailer.length());

        } finally {

            // A failure to close the file is only logged, so it does not replace the outcome of
            // the transfer.
            try {
                inputStream.close();
            } catch (final IOException e) {
                Log.e(TAG, "Failed to close input stream after reading upload file:" + e.getMessage());
            }
        }

    }

    private UploadResponse getResponse() throws IOException {
        int responseCode = 0;
        String responseMsg = null;

        /*
         * Get the response to the POST
         */
        try {
            // getResponseCode finishes the request and waits for the server reply within the read
            // timeout; a read error is logged and then rethrown.
            responseCode = mHttpsConn.getResponseCode();
            responseMsg = mHttpsConn.getResponseMessage();

            Log.d(TAG, "Response code: " + responseCode + " " + responseMsg);

        } catch (final IOException e) {
            Log.e(TAG, "IOException when reading server response: " + e.getMessage());
            throw e;
        }

        // Uses the two-argument constructor, so responseHeaders is null and getFirstHeader returns
        // null for every key.
        return new UploadResponse(responseCode, responseMsg);
    }

    /**
     * Public entry point that runs every step in order. Any exception reaches the caller only
     * after the cleanup in the finally block.
     */
    public UploadResponse upload() throws KeyManagementException, NoSuchAlgorithmException, IOException, JSONException {
        PrintWriter outputWriter = null;

        try {
            final String body = prepareMultipartRequestFields();
            Log.d(TAG, "Initializing connection");
            initConnection();
            Log.d(TAG, "Opening connection stream");
            outputWriter = openConnectionStream();
            Log.d(TAG, "Sending parameters...");
            writeMultipartRequestFields(outputWriter, body);
            Log.d(TAG, "Uploading file...");
            writeBinaryFileData(outputWriter);
            Log.d(TAG, "Upload finished");
            return getResponse();

        } finally {
            // Cleanup runs on both success and failure; closing the writer also closes the streams
            // beneath it, and disconnect releases the connection.
            if (outputWriter != null) {
                outputWriter.close();
            }

            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (final IOException e) {
                Log.e(TAG, "IOException when closing output stream: " + e.getMessage());
            }

            if (mHttpsConn != null) {
                mHttpsConn.disconnect();
            }
        }

    }

    /**
     * Holds the HTTP status and message; the header map is optional and may be null.
     */
    public static class UploadResponse {

        public final int status;

        public final String responseMessage;

        public final Map<String, List<String>> responseHeaders;

        public UploadResponse(final int status, final String responseMessage) {
            this(status, responseMessage, null);
        }

        public UploadResponse(final int status, final String responseMessage,
                final Map<String, List<String>> responseHeaders) {
            this.status = status;
            this.responseMessage = responseMessage;
            this.responseHeaders = responseHeaders;
        }

        /**
         * Returns the first value stored for a header name, or null when no headers were stored,
         * the name is absent, or its list is empty.
         */
        public String getFirstHeader(final String key) {
            if (responseHeaders != null) {
                final List<String> headerValues = responseHeaders.get(key);
                if ((headerValues != null) && !headerValues.isEmpty()) {
                    return headerValues.get(0);
                }
            }
            return null;
        }
    }

}
