/*
 * Performs one JSON POST to the back end off the main thread and maps the reply to the request's
 * output type. doInBackground opens an HTTPS connection with fixed connect and read timeouts,
 * writes a TextCallbackActionInput built from the request's client context and server callback
 * bytes, reads the body and maps it with Jackson. Any exception is published as an Error update
 * and the task returns null. onProgressUpdate then reports the error on the main thread as a
 * LarynxConnectionException, and onPostExecute passes on only a non-null result, so a listener
 * hears at most one of onError or onResult per task.
 */
package com.amazon.mShop.voice.assistant.request;

import android.os.AsyncTask;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.MShopIOUtils;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.shopapp.voice.communication.TextCallbackActionInput;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class BackendActionTask<T> extends AsyncTask<Void, BackendActionTask.RecognitionTaskUpdate, T> {
    private static final String TAG = BackendActionTask.class.getCanonicalName();
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The timeout for connecting to the server, in milliseconds.
     */
    public static final int CONNECTION_TIMEOUT_MILLIS = 3 * 1000; // 3 seconds

    /**
     * The timeout for waiting for the server's response, in milliseconds.
     */
    public static final int RESPONSE_TIMEOUT_MILLIS = 5 * 1000; // 5 seconds

    /**
     * Supplies the URI, headers, client context, server context bytes and output type.
     */
    private final BackendActionRequest<T> mSpeechRequest;
    private final RequestTaskListener<T> mListener;

    /**
     * Error is the only state, so every progress update published by this task reports a failure.
     */
    public enum TaskState {
        Error
    }

    /**
     * Carries a state, and for Error the caught exception, from the background thread to
     * onProgressUpdate.
     */
    public static class RecognitionTaskUpdate {
        private final TaskState mState;
        private final Object mPayload;

        // Constructor with no payload
        public RecognitionTaskUpdate(final TaskState state) {
            this(state, null);
        }

        // Constuctor with Payload
        public RecognitionTaskUpdate(final TaskState state, final Object payload) {
            super();

            mState = state;
            mPayload = payload;
        }

        public TaskState getState() {
            return mState;
        }

        public Object getPayload() {
            return mPayload;
        }
    }

    public interface RequestTaskListener<T> {
        void onResult(T result);

        void onError(LarynxConnectionException exception);
    }

    /**
     * Package-private. The client creates the task and supplies its own forwarding listener.
     */
    BackendActionTask(
            final BackendActionRequest<T> speechRequest,
            final RequestTaskListener<T> listener) {
        super();

        mSpeechRequest = speechRequest;
        mListener = listener;
    }

    @Override
    protected T doInBackground(Void... voids) {
        HttpsURLConnection connection = null;
        try {
            // Prepare connection object
            final Map<String, String> headers = mSpeechRequest.getHeaders();
            // Converts the Android Uri to a java.net.URL through its string form. A malformed URI
            // throws here and is reported through the catch below.
            final URL url = new URL(mSpeechRequest.getRequestUri().toString());
            connection = createConnection(url, headers);
            connection.setDoOutput(true);

            // setRequestProperty replaces an existing value, so this User-Agent and the
            // Content-Type below override request headers of the same name.
            connection.setRequestProperty(
                    "User-Agent",
                    AndroidPlatform.getInstance().getUserAgent());

            connection.setRequestProperty(
                    "Content-Type",
                    "application/json");
            // The method is set before connect, and setDoOutput(true) above allows a body to be
            // written.
            connection.setRequestMethod("POST");
            connection.connect();

            // Send the request
            final byte[] serverActionContext = mSpeechRequest.getServerActionContext();
            final TextCallbackActionInput input = new TextCallbackActionInput();
            input.setClientContext(mSpeechRequest.getClientContext());
            input.setServerCallbackDataBytes(serverActionContext);

            final byte[] bodyBytes = MAPPER.writeValueAsBytes(input);
            final BufferedOutputStream stream =
                    new BufferedOutputStream(connection.getOutputStream());
            // Closing in finally releases the stream even if write fails. The response is read
            // only after the whole body has been sent.
            try {
                stream.write(bodyBytes);
            } finally {
                stream.close();
            }

            // Read response and convert to correct type
            final String rawResponse = new String(fetchResponse(connection), UTF_8);
            final T responseData = MAPPER.readValue(rawResponse, mSpeechRequest.getOutputType());

            // Return the converted object as the result of this task
            return responseData;
        } catch (final Exception e) {
            // publishProgress only queues the error for the main thread. Returning null keeps
            // onPostExecute from reporting a result as well.
            this.publishProgress(new RecognitionTaskUpdate(TaskState.Error, e));
            return null;
        } finally {
            if (connection != null) {
                // Runs after both success and failure. By then the response has already been read
                // fully into memory.
                connection.disconnect();
            }
        }
    }

    /**
     * Any status other than 200, including other 2xx codes, counts as failure. The error body is
     * read and turned into a LarynxConnectionException with the message "code: body", for example
     * "503: " followed by the error text. A read timeout becomes "Processing Timeout"; other I/O
     * failures become "Failed to read response".
     */
    byte[] fetchResponse(final HttpsURLConnection connection) throws LarynxConnectionException {
        try {
            int responseCode = connection.getResponseCode();
            Log.v(TAG, "response code: " + responseCode);
            // Responses other than code 200 (OK) would indicate that the server isn't going to return
            // a valid speechResponse.
            if (responseCode != 200) {
                final InputStream inputStream = new BufferedInputStream(connection.getErrorStream());
                final String errorString = new String(readInputStream(inputStream), UTF_8);
                Log.v(TAG, "Non-successful response: " + errorString);
                StringBuilder sb = new StringBuilder();
                sb.append(responseCode).append(": ").append(errorString);
                throw new LarynxConnectionException(sb.toString());
            }

            // Retrieve the response
            final InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            return readInputStream(inputStream);
        } catch (final SocketTimeoutException exception) {
            // SocketTimeoutException is a subclass of IOException, so it must be caught first to
            // get its own message.
            throw new LarynxConnectionException("Processing Timeout", exception);
        } catch (IOException exception) {
            throw new LarynxConnectionException("Failed to read response", exception);
        }
    }

    private byte[] readInputStream(final InputStream inputStream) throws IOException {
        // Read the entire stream into a byte array before closing it.
        try {
            // The whole stream is buffered into one array, and the stream is closed whether or not
            // the read succeeds.
            return MShopIOUtils.getByteArray(inputStream);
        } finally {
            inputStream.close();
        }
    }

    @Override
    protected void onProgressUpdate(RecognitionTaskUpdate... progress) {
        // Only the first update is read, and doInBackground publishes at most one update per run.
        final RecognitionTaskUpdate type = progress[0];
        Log.v(TAG, "onProgressUpdate: " + type.getState().toString());
        Object payload = type.getPayload();
        if (this.mListener != null) {
            switch (type.getState()) {

                case Error:
                    // LarynxConnectionException payloads are forwarded as they are. Other exceptions
                    // caught in doInBackground, such as JSON mapping errors, are wrapped first.
                    if (payload != null && payload instanceof LarynxConnectionException) {
                        this.mListener.onError((LarynxConnectionException) payload);
                    } else {
                        this.mListener.onError(
                                new LarynxConnectionException("Request failed: " + payload));
                    }
                    break;

                // Cannot be reached while TaskState holds only Error. It still turns any added
                // state into an error rather than ignoring it.
                default:
                    this.mListener
                            .onError(new LarynxConnectionException("Received an unknown progress update"));
                    break;
            }
        } else {
            Log.w(TAG, "listener is null.");
        }
    }

    @Override
    protected void onPostExecute(final T result) {
        // A null result means either that doInBackground failed and already reported through
        // onProgressUpdate, or that the body mapped to null. In both cases onResult is not called.
        if (result != null) {
            // We successfully converted the payload to the expected type,
            // push it up the stack
            this.mListener.onResult(result);
        }
    }

    /**
     * Opens an HTTPS connection to the given URL with the connect and read
     * timeouts and the request's headers set.
     */
    HttpsURLConnection createConnection(URL url, Map<String, String> headers)
            throws LarynxConnectionException {
        Log.v(TAG, "Request URL: " + url.toString());
        HttpsURLConnection connection;
        try {
            connection = (HttpsURLConnection) url.openConnection();
        } catch (IOException exception) {
            throw new LarynxConnectionException("Error establishing a connection", exception);
        }
        // The two timeouts bound the two waits separately: 3 s to connect and 5 s per read. A read
        // that runs past 5 s, including while waiting for the status line, raises the
        // SocketTimeoutException handled in fetchResponse.
        connection.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
        connection.setReadTimeout(RESPONSE_TIMEOUT_MILLIS);
        for (Map.Entry<String, String> i : mSpeechRequest.getHeaders().entrySet()) {
            connection.setRequestProperty(i.getKey(), i.getValue());
        }

        return connection;
    }
}
