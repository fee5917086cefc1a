package com.amazon.oma.action;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

/**
 * Instance fields: each instance keeps the values passed to its own constructor.
 */
public class ListClient {
    private final static String TAG = ListClient.class.getSimpleName();
    private String sessionId;
    private String serviceUrl;

    public ListClient(final String SESSION_ID, final String SERVICE_URL) {
        sessionId = SESSION_ID;
        serviceUrl = SERVICE_URL;

        try {
            validateListClientParameters();
        } catch(IllegalArgumentException e) {
            Log.e(TAG, e.toString());
            throw e;
        }
    }

    private void validateListClientParameters() {
        // Null and "" are both rejected.
        if( TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(serviceUrl) ) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * This method reads from BufferedReader into a string.
     *
     * @param bufferedReader
     *      The buffered reader with content to be read.
     * @return
     *      The string representation of the buffered reader.
     * @throws IOException
     *      If reading from the buffered reader fails.
     */
    protected String readFromBuffer(final BufferedReader bufferedReader) throws IOException {
        final StringBuilder builder = new StringBuilder();
        String aux = "";
        while ((aux = bufferedReader.readLine()) != null) {
            // Lines are trimmed and concatenated without separators, as in CartClient; empty input
            // gives "".
            builder.append(aux.trim());
        }
        return builder.toString();
    }

    /**
     * Returns an URL from a string and attempts to open a connection to the URL.
     * @param urlString
     *          String by which to create a URL object.
     *
     * @return
     *          URLConnection for a URL connection to the URL.
     *
     * @throws IOException
     *            The address is a malformed URL or the connection
     *            cannot be opened
     */
    protected URLConnection openConnection(final String urlString) throws IOException {
        final URL url = new URL(urlString);
        return url.openConnection();
    }


    /**
     * Returns an InputStreamReader object with a certain encoding specified
     *
     * @param inputStream
     *            The InputStream by which to create the InputStreamReader.
     *
     * @return
     *            InputStreamReader object based on the specified InputStream and
     *            encoding.
     */
    protected InputStreamReader getNewInputStreamReader(final InputStream inputStream) {
        //Use UTF-8 format
        return new InputStreamReader(inputStream,
                Charset.forName("UTF-8"));
    }

    /**
     * Returns a BufferedReader object of an the provided InputStreamReader.
     *
     * @param inputStreamReader
     *          The InputStreamReader by which to create the BufferedReader.
     *
     * @return
     *          The BufferedReader object created from the provided InputStreamReader.
     */
    protected BufferedReader getNewBufferedReader(final InputStreamReader inputStreamReader) {
        return new BufferedReader(inputStreamReader);
    }

    /**
     * Gets the Uri of the add-to-list endpoint
     *
     * @return
     *            The Uri of the specified endpoint
     */
    private Uri getAddToListUri() {
        final Uri.Builder uriBuilder = Uri.parse(serviceUrl).buildUpon();
        //append the specific endpoint path
        uriBuilder.appendEncodedPath("/gp/registry/atwl/add.html");
        return uriBuilder.build();
	}

    /**
     * Creates the Uri encapsulation of a query to add a given asin to a list
     *
     * @param asin
     *            The item to add to the list.
     * @param type
     *            The type of list to add to, omitted when empty.
     * @return Uri query for adding to the list.
     */
    private Uri.Builder createAddToListUriBuilder(final String asin, final String type) {
        final Uri.Builder addToListUriBuilder = getAddToListUri().buildUpon();
        addToListUriBuilder.appendQueryParameter("sid", sessionId);
        addToListUriBuilder.appendQueryParameter("asin", asin);

        // A null or empty type leaves the parameter out.
        if (!TextUtils.isEmpty(type)) {
            addToListUriBuilder.appendQueryParameter("type", type);
        }

        addToListUriBuilder.appendQueryParameter("pcomp", "0");

        return addToListUriBuilder;
	}
	
    /**
     * Sends data to the an add-to-list API for the specified item.
     *
     * @param asin
     *            The item to add.
     * @param type
     *            The type of list to add to.
     * @return The response from the API
     * @throws IOException
     *             Connection is broken or the response cannot be parsed
     */
    protected ListResponseHandler addToList(final String asin, final String type)
            throws IOException {
        final Uri.Builder addToListUriBuilder = createAddToListUriBuilder(asin, type);

        // The URL is sent with the percent-encoding added by appendQueryParameter kept.
        final String url = new URL(
                addToListUriBuilder.build().toString()).toString();

        return openConnectionForResult(url);
    }
	
    /**
     * Opens a connection to the url and extracts the Response from the url
     *
     * @param urlString
     *            The url to connect to.
     * @return The ListResponseHandler as response.
     * @throws IOException
     *             The connection cannot be opened or the response
     *             cannot be read
     */
    protected ListResponseHandler openConnectionForResult(final String urlString)
            throws IOException {
        // These calls are outside the try, so a malformed URL or a failure to open propagates
        // unwrapped and unlogged.
        final URLConnection listConnection = openConnection(urlString);
        listConnection.setConnectTimeout(5000);
        listConnection.setReadTimeout(5000);

        // Resources close in reverse order after the return or a failure. Jackson's parse errors
        // are IOExceptions too, so a bad body is also reported with this connection message.
        try (final InputStream inputStream = listConnection.getInputStream();
             final InputStreamReader inputStreamReader = getNewInputStreamReader(inputStream);
             final BufferedReader bufferedReader = getNewBufferedReader(inputStreamReader)) {

            return parseResult(this.readFromBuffer(bufferedReader));
        } catch(IOException exception) {
            Log.e(TAG, exception.toString(), exception);
            throw new IOException("Connection could not be opened");
        }
    }

    /**
     * A helper function to parse the responseString
     *
     * @param responseString
     *            The string to parse.
     * @return a ListResponseHandler with value set accordingly
     * @throws IOException
     *             The input jsonString is not parse-able.
     */
    protected ListResponseHandler parseResult(final String responseString)
            throws IOException {
        ListResponseHandler listResponseHandler;

        try {
            // The whole body must map to ListResponseHandler. A mapping failure is logged only in
            // debug builds and rethrown unchanged.
            listResponseHandler = getObjectMapper().readValue(responseString, ListResponseHandler.class);
        } catch (IOException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, e.toString(), e);
            }
            throw e;
        }

        return listResponseHandler;
    }

    /**
     * Protected, so a subclass can supply a different mapper.
     */
    protected ObjectMapper getObjectMapper() {
        return ObjectMapperHolder.INSTANCE.get();
    }
}
