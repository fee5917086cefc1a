/*
 * Sends one HTTPS request and returns its response body as a single string, with line breaks
 * dropped because readLine strips them and the lines are appended without separators.
 * sendSecureRequest stores the timeouts, picks POST only when the method is POST and GET
 * otherwise, including null, and always calls cleanUp afterwards. The connection, readers and
 * streams are instance fields shared by the send methods and cleanUp, so an instance should carry
 * one request at a time; AsyncNetworkRequest creates a fresh one per call. GET puts the parameters
 * in the query string, while POST sends them as a form-encoded body.
 */
package com.amazon.mShop.listsService.network;

import android.net.Uri;

import com.amazon.mShop.listsService.operations.HttpMethod;
import com.amazon.mShop.util.DebugUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Sends HTTPS GET and POST requests and returns the response body.
 */
public class NetworkUtil {
    private InputStreamReader reader = null;

    /**
     * Replaces the shared connection field, though both send paths reassign it in openConnection
     * before using it.
     */
    void setCon(HttpsURLConnection con) {
        this.con = con;
    }

    private BufferedReader in = null;

    private OutputStream outputStream = null;

    private HttpsURLConnection con = null;

    private static final int HTTP_SUCCESS = 200;

    /**
     * A timeout of 0 means no limit for URLConnection; sendSecureRequest overwrites both timeouts
     * before any connection is opened.
     */
    private int connTimeoutInMili = 0;

    private int readTimeoutInMili = 0;

    private InputStream inputStream;

    private static final String TAG = NetworkUtil.class.getSimpleName();

    public String sendSecureRequest(URL endPoint, Map<String, Object> paramData, int connectionTimeoutInMilliseconds,
                                    int readTimeoutInMilliseconds, HttpMethod httpMethod) throws IOException {
        String returnvalue = null;
        this.connTimeoutInMili = connectionTimeoutInMilliseconds;
        this.readTimeoutInMili = readTimeoutInMilliseconds;
        try {
            // For an enum, compareTo returning 0 means the same constant, so null and every verb
            // other than POST fall through to GET.
            if (httpMethod != null && (HttpMethod.POST.compareTo(httpMethod) == 0)) {
                returnvalue = sendPOSTRequest(endPoint, paramData);
            } else {
                returnvalue = sendGETRequest(endPoint, paramData);
            }
        } catch (IOException ex) {
            logError("Request failed with exception.", ex);
            // Rethrown after logging so AsyncNetworkRequest can store it and report it through its
            // error callback.
            throw ex;
        } finally {
            // Runs on both success and failure; the returned string is already complete by then,
            // so closing the streams cannot lose it.
            cleanUp();
        }
        return returnvalue;
    }

    protected String sendPOSTRequest(URL ep, Map<String, Object> parms) throws IOException {
        StringBuilder sb = new StringBuilder();
        openConnection(ep);
        String line;
        con.setRequestMethod(HttpMethod.POST.toString());
        // Builds a string with a trailing '&', e.g. {a=1, b=null} gives "a=1&b=&"; the pairs
        // follow the map's iteration order.
        String paramsString = getParamsString(parms);
        // Encoded before Content-Length is set so the length counts bytes rather than characters,
        // e.g. "é" is 2 bytes in UTF-8.
        byte[] postData = paramsString.getBytes(Charset.forName("UTF-8"));
        // Must be set before getOutputStream, which otherwise refuses to supply a body stream.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.setRequestProperty("charset", "UTF-8");
        con.setRequestProperty("Content-Length", Integer.toString(postData.length));
        DataOutputStream dataOutputStream = new DataOutputStream(con.getOutputStream());
        dataOutputStream.write(postData);
        dataOutputStream.flush();

        // handling the response
        int rc = con.getResponseCode();
        // Only 200 counts as success, so a 201 or 204 reply is also turned into an IOException.
        if (rc != HTTP_SUCCESS) {
            throw new IOException("Http error. Response code: " + con.getResponseCode());
        }
        inputStream = con.getInputStream();
        reader = new InputStreamReader(inputStream);
        in = new BufferedReader(reader);
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    protected String sendGETRequest(URL ep, Map<String, Object> parms) throws IOException {
        URL endPoint;
        // Null parameters leave the URL as given; an empty map also yields no added query
        // parameters.
        if (parms != null) {
            endPoint = getParameterizedEndpoint(ep, parms);
        } else {
            endPoint = ep;
        }
        openConnection(endPoint);
        StringBuilder bodyData = new StringBuilder();
        con.setRequestMethod(HttpMethod.GET.toString());
        con.setDoInput(true);
        con.connect();
        inputStream = con.getInputStream();

        reader = new InputStreamReader(inputStream);
        in = new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            bodyData.append(line);
        }
        return bodyData.toString();
    }

    private void openConnection(URL ep) throws IOException {
        con = (HttpsURLConnection) ep.openConnection();
        con.setReadTimeout(readTimeoutInMili);
        con.setConnectTimeout(connTimeoutInMili);
    }

    protected URL getParameterizedEndpoint(URL endPoint, Map<String, Object> parameters) throws MalformedURLException,
            UnsupportedEncodingException {
        // Keeps any query already in the URL and appends each pair, with the builder encoding both
        // key and value, e.g. {q: "a b"} adds q=a%20b; null values become empty strings.
        Uri.Builder builtUri = Uri.parse(endPoint.toString()).buildUpon();
        for (String key : parameters.keySet()) {
            builtUri.appendQueryParameter(key, parameters.get(key) != null ? parameters.get(key).toString() : "");
        }
        return new URL(builtUri.build().toString());
    }

    private String getParamsString(Map<String, Object> parms) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : parms.keySet()) {
            // Only the value is URL-encoded (a space becomes '+'), while the key is inserted as
            // is.
            stringBuilder.append(String.format("%s=%s&", key, parms.get(key) != null ? URLEncoder.encode(parms.get(key).toString(),
                    "UTF-8") : ""));
        }
        return stringBuilder.toString();
    }

    /**
     * Logs through DebugUtil; the result is always true.
     */
    protected boolean logError(String msg, Exception ex) {
        DebugUtil.Log.e(TAG, msg, ex);
        return true;
    }

    /**
     * Exceptions raised while closing are swallowed, so closing can neither replace the returned
     * body nor mask an IOException being rethrown.
     */
    private void cleanUp() {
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
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Disable SSL certificate checking.
     */
    private void disableSSLCertificateChecking() {

        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                // Do nothing
            }
        }};

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

}
