package com.amazon.mShop.fling.concepts.network;

import android.net.Uri;

import com.amazon.ansel.fetch.tools.web.HttpMethod;
import com.amazon.mShop.util.DebugUtil;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Utilities for making network requests.
 *
 */
public class NetworkUtil {

    /**
     * Tag for logging.
     */
    private static final String TAG = NetworkUtil.class.getSimpleName();

    private static final int HTTP_SUCCESS = 200;

    /**
     * These timeouts are shared static state. sendSecureRequest sets them, and openConnection
     * reads them.
     */
    private static int connTimeoutInMili;

    private static int readTimeoutInMili;

    /** To read from the connection */
    private static InputStreamReader reader = null;

    /** To read from the connection */
    private static BufferedReader in = null;

    /** To get input stream from the connection */
    private static InputStream inputStream;

    /** To get output stream connection */
    private static OutputStream outputStream = null;

    /** HttpURLConnection */
    private static HttpsURLConnection con = null;

    /**
     * Sends a network request to the provided endpoint. It returns the raw text
     * from the endpoint, if available. It returns null otherwise.
     * @param endPoint The endpoint to hit.
     * @param params A Map of params for the request.
     * @param connTimeoutInMili The timeout for establishing a connection.
     * @param readTimeoutInMili The timeout for reading from the endpoint.
     * @param method The http method for the request.
     * @return The raw response from the endpoint or null.
     * @throws IOException Thrown if the endpoint is not accessed successfully
     */
    public static synchronized String sendSecureRequest(
            String endPoint,
            Multimap<String, String> params,
            int connTimeoutInMili,
            int readTimeoutInMili,
            HttpMethod method) throws IOException {

        // Must be set before either send method runs, because openConnection applies them to the
        // new connection.
        NetworkUtil.connTimeoutInMili = connTimeoutInMili;
        NetworkUtil.readTimeoutInMili = readTimeoutInMili;

        String result = null;

        try {
            // method must not be null, since enum compareTo throws on null. Every method other
            // than POST is sent as GET, and only GET returns a body; POST always yields null.
            if (HttpMethod.POST.compareTo(method) == 0) {
                sendPOSTRequest(endPoint, params);
            } else {
                result = sendGETRequest(endPoint, params);
            }

        } catch (IOException e) {
            DebugUtil.Log.e(TAG, "Request failed with exception.", e);
            throw e;

        } finally {
            // Runs after success and after failure, closing whatever the last request opened.
            cleanUp();
        }
        return result;
    }

    private static void sendPOSTRequest(String endpoint, Multimap<String, String> params) throws IOException {
        openConnection(endpoint);
        Gson gson = new Gson();

        con.setRequestMethod(HttpMethod.POST.getName());
        con.setRequestProperty("Content-Type", "application/json");
        con.setDoOutput(true);
        // A chunk length of 0 selects the default chunk size, so the body length need not be known
        // up front.
        con.setChunkedStreamingMode(0);

        outputStream = new DataOutputStream(con.getOutputStream());
        // The body is the params map as JSON, keeping only the first value per key. A null
        // multimap is sent as the JSON text null.
        outputStream.write(gson.toJson(getParamsMapFromMultimap(params)).toString().getBytes());
        outputStream.flush();

        // Only an exact 200 counts as success. The POST response body is never read.
        if (con.getResponseCode() != HTTP_SUCCESS) {
            throw new IOException("Service response not OK");
        }
    }

    private static String sendGETRequest(String endpoint, Multimap<String, String> params) throws IOException {
        String url;
        if (params != null) {
            url = getParameterizedEndpoint(endpoint, params);
        } else {
            url = endpoint;
        }
        openConnection(url);

        StringBuilder content = new StringBuilder();
        con.setRequestMethod(HttpMethod.GET.getName());
        con.setDoInput(true);
        con.connect();

        // For error statuses, getInputStream throws an IOException, which reaches the caller after
        // cleanUp.
        inputStream = con.getInputStream();
        reader = new InputStreamReader(inputStream);
        in = new BufferedReader(reader);

        String inputLine;
        // Lines are appended without separators, so a response of "a\nb" becomes "ab".
        while ((inputLine = in.readLine()) != null) {
            content.append(inputLine);
        }
        return content.toString();
    }

    private static void openConnection(String endPoint) throws IOException {
        URL wishlistURL = new URL(endPoint);

        // The cast requires an https URL. An http URL fails with a ClassCastException, not an
        // IOException.
        con = (HttpsURLConnection) wishlistURL.openConnection();
        con.setReadTimeout(readTimeoutInMili);
        con.setConnectTimeout(connTimeoutInMili);
    }

    private static String getParameterizedEndpoint(String endpoint,
                                                   Multimap<String, String> params) {
        Uri.Builder b = Uri.parse(endpoint).buildUpon();

        // Each value of a repeated key becomes its own query parameter. For example,
        // asinList=[A,B] gives ?asinList=A&asinList=B, with values encoded by Uri.Builder.
        for (String key : params.keySet()) {
            for (String value : params.get(key)) {
                b.appendQueryParameter(key, value);
            }
        }

        return b.build().toString();
    }

    /**
     * Keeps only the first value per key: {asin:[A,B]} becomes {"asin":"A"}. Returns null for a
     * null multimap.
     */
    private static Map<String, String> getParamsMapFromMultimap(Multimap<String, String> multimap) {
        Map<String, String> resultMap = null;
        if (multimap == null) {
            return resultMap;
        }

        resultMap = new HashMap<String, String>();

        for (String key : multimap.keySet()) {
            resultMap.put(key, (String) multimap.get(key).toArray()[0]);
        }

        return resultMap;
    }

    private static void cleanUp() {

        // The first close that throws skips the remaining closes.
        try {
            if (in != null) {
                in.close();
            }

            if (con != null) {
                con.disconnect();
            }

            if (reader != null) {
                reader.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }

        } catch (Exception ex) {
            // Ignore the exception.
            // Most likely occurred as the connection was not opened in the first place.
        }

    }

    private static void disableSSLCertificateChecking() {

        // Create a trust manager that does not validate certificate.
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public java.security.cert.X509Certificate[]
            getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] arg0,
                                           String arg1)
                    throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] arg0,
                                           String arg1)
                    throws CertificateException {
            }
        }
        };

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    sc.getSocketFactory());

        } catch (KeyManagementException e1) {
            e1.printStackTrace();

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
    }

}
