package com.amazon.oma.action;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings live in instance fields, so each instance keeps the values passed to its own
 * constructor.
 */
public class CartClient {
    private final static String TAG = CartClient.class.getSimpleName();
    private String sessionId;
    private String serviceUrl;
    private String clientName;

    /**
     * Validates the values of clientName, serviceUrl, and sessionId
     * @throws IllegalArgumentException
     *   When any one of the three values is null or empty
     */
    private void validateCartClientParameters() {
        // TextUtils.isEmpty is true for both null and "", so neither passes.
        if( TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(serviceUrl)
                || TextUtils.isEmpty(clientName) ) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Sets the sessionId, serviceUrl, and clientName values and attempts to validate their values
     * @param SESSION_ID
     *   String for authentication, cookie-based
     * @param SERVICE_URL
     *   String for the base url to connect to
     * @param CLIENT_NAME
     *   String specifying which client made the CartClient API call
     * @throws IllegalArgumentException
     *   When any one of the three parameters is null or empty
     */
    public CartClient(final String SESSION_ID, final String SERVICE_URL, final String CLIENT_NAME) {
        sessionId = SESSION_ID;
        serviceUrl = SERVICE_URL;
        clientName = CLIENT_NAME;

        try {
            validateCartClientParameters();
        } catch(IllegalArgumentException e) {
            Log.e(TAG, e.toString());
            throw e;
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
            // Lines are trimmed and joined with no separator; "{\n  \"isOK\": true\n}" becomes
            // "{\"isOK\": true}". JSON survives this because raw line breaks cannot occur inside
            // JSON string values. An empty response yields "".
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
     * Returns an new JSONObject derived from a JSON string.
     *
     * @param responseString
     *              The JSON string to be represented a Java Object.
     *
     * @return
     *          The JSONObject created out of the Java Object
     *
     * @throws JSONException
     *              The string provided cannot be parsed
     */
    protected JSONObject getNewJsonObject(final String responseString) throws JSONException {
        return new JSONObject(responseString);
    }

    /**
     * Gets the Uri of the add-to-cart endpoint
     *
     * @return
     *            The Uri of the specified endpoint
     */
    private Uri getAddToCartUri() {
        final Uri.Builder uriBuilder = Uri.parse(serviceUrl).buildUpon();
        //append the specific endpoint path
        uriBuilder.appendEncodedPath("gp/add-to-cart/json");
        return uriBuilder.build();
	}

    /**
     * Creates the Uri encapsulation of a query to add a given asin and
     * quantity to cart
     *
     * @param asinList
     *            The items to add to the cart.
     * @param offerListingIdList
     *            List of offer listing ids for each item.
     * @param quantityList
     *            List of quantities for each item.
     * @return Uri query for adding to the cart.
     */
    private Uri.Builder createAddToCartUriBuilder(final ArrayList<String> asinList,
            final ArrayList<String> offerListingIdList,
            final ArrayList<Integer> quantityList) {
        final Uri.Builder addToCartUriBuilder = getAddToCartUri().buildUpon();
        addToCartUriBuilder.appendQueryParameter("session-id", sessionId);
        addToCartUriBuilder.appendQueryParameter("clientName", clientName);
        addToCartUriBuilder.appendQueryParameter("nextPage", "cartitems");

        final Iterator<String> asinIterator = asinList.iterator();
        final Iterator<String> offerListingIdIterator = offerListingIdList.iterator();
        final Iterator<Integer> quantityIterator = quantityList.iterator();
        // Starts at -1 and is incremented before use, so the first item gets index 0: ASIN.0,
        // offerListingID.0, quantity.0.
        int counter = -1;

        /* Append the query Parameters*/
        while (asinIterator.hasNext() && offerListingIdIterator.hasNext() && quantityIterator.hasNext()) {
            final String asin = asinIterator.next();
            final String offerListingId = offerListingIdIterator.next();
            final Integer quantity = quantityIterator.next();
            counter++;

            // append the ASIN and its associated quantity in query
            addToCartUriBuilder.appendQueryParameter("ASIN." + Integer.toString(counter), asin);

            // Reads the same element the iterator just returned. An empty or null offer listing id
            // leaves out offerListingID.N for that item only.
            if (!TextUtils.isEmpty(offerListingIdList.get(counter))) {
                addToCartUriBuilder.appendQueryParameter("offerListingID." + Integer.toString(counter), offerListingId);
            }

            // A null quantity element throws NullPointerException when unboxed.
            addToCartUriBuilder.appendQueryParameter("quantity." + Integer.toString(counter), Integer.toString(quantity));
        }

        return addToCartUriBuilder;
	}
	
    /**
     * Sends data to the Retail Search Add to Cart API for the specified items Adds ALL Items in ONE request
     *
     * @param asinList
     *            The items to add.
     * @param offerListingIdList
     *            Offer listing ids of the items.
     * @param quantityList
     *            Quantities to add.
     * @return The response from the API
     * @throws IOException
     *             Connection is broken
     * @throws JSONException
     *             The response could not be parsed
     */
    protected CartResponseHandler addToCartRetail(final ArrayList<String> asinList,
            final ArrayList<String> offerListingIdList,
            final ArrayList<Integer> quantityList) throws IOException, JSONException {
        final Uri.Builder addToCartUriBuilder = createAddToCartUriBuilder(asinList, offerListingIdList, quantityList);

        // appendQueryParameter percent-encodes values, and the URL is sent with that encoding
        // kept. new URL throws MalformedURLException, an IOException, for an unknown protocol.
        final String url = new URL(
                addToCartUriBuilder.build().toString()).toString();

        return openConnectionForResult(url);
    }
	
    /**
     * Opens a connection to the url and extracts the Response from the url
     *
     * @param urlString
     *            The url to connect to.
     * @return The CartResponseHandler as response.
     * @throws IOException
     *             The connection cannot be opened
     * @throws JSONException
     *             The response string is malformated
     */
    protected CartResponseHandler openConnectionForResult(final String urlString)
            throws IOException, JSONException {
        CartResponseHandler cartResponseHandler = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        InputStream urlInputStream = null;

        try {
            URLConnection urlConnection = openConnection(urlString);
            // The 5000 ms limit applies to establishing the connection and to each read.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlInputStream = urlConnection.getInputStream();
            inputStreamReader = getNewInputStreamReader(urlInputStream);
            bufferedReader = getNewBufferedReader(inputStreamReader);
            cartResponseHandler = parseResult(readFromBuffer(bufferedReader));
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
            // Callers see only this fixed message; the original exception goes to the log and is
            // not attached as the cause.
            throw new IOException("Connection could not be opened");
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
            // The same applies to parse failures, including those rethrown by parseResult.
            throw new JSONException("JSON response could not be parsed");
        } finally {
            // Close all resources
            IOUtils.closeQuietly(urlInputStream);
            IOUtils.closeQuietly(bufferedReader);
        }

        return cartResponseHandler;
    }

    /**
     * A helper function to parse the responseString
     *
     * @param responseString
     *            The string to parse.
     * @return an CartResponseHandler with value set accordingly
     * @throws JSONException
     *             The input jsonString is not parse-able.
     */
    protected CartResponseHandler parseResult(final String responseString)
            throws JSONException {
        // Response rules: "isOK" is required. "total" is optional, but when present it must hold
        // an integer "numActiveItem". "items" is optional, but each entry needs "ASIN" and
        // "quantity". Any breach throws JSONException after logging.
        CartResponseHandler cartResponseHandler;

        try {
            cartResponseHandler = new CartResponseHandler();

            /*
             * Convert the string to JSONObject
             */
            final JSONObject jsonObject = getNewJsonObject(responseString);

            /*
             * Parse through the response payload
             */
            JSONObject optObject = jsonObject.optJSONObject("total");
            if(optObject != null) {
                final int numberOfItemsIncart = optObject.getInt(
                        "numActiveItem");
                cartResponseHandler.setCartCount(numberOfItemsIncart);
            }

            // Retrieve information on added items
            if (jsonObject.has("items")) {
                final JSONArray array = jsonObject.getJSONArray("items");
                final ArrayList<String> asin_id_list = new ArrayList<String>();
                final ArrayList<Integer> asin_quantity_list = new ArrayList<Integer>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    final String asin_id = obj.getString("ASIN");
                    final int asin_quantity = obj.getInt("quantity");
                    asin_id_list.add(asin_id);
                    asin_quantity_list.add(asin_quantity);
                }
                cartResponseHandler.setAsinIdList(asin_id_list);
                cartResponseHandler.setAsinQuantityList(asin_quantity_list);
            }

            // Extract the status information and set fields accordingly
            boolean isOK = jsonObject.getBoolean("isOK");
            cartResponseHandler.setIsOK(isOK);

            // Extract the exception information and set the fields accordingly
            optObject = jsonObject.optJSONObject("exception");
            // optJSONObject and optJSONArray return null when the key is absent or holds another
            // type, and that null is passed on.
            cartResponseHandler.setCartException(optObject);

            // Extract the error information and set the fields accordingly
            JSONArray optArray = jsonObject.optJSONArray("extraErrorInfos");
            cartResponseHandler.setCartErrors(optArray);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
            throw e;
        }

        return cartResponseHandler;
    }
}
