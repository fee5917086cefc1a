package com.amazon.identity.auth.device.endpoint;

import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.token.APTokenRequest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;

/**
 * A form POST to the account service's token endpoint: submit() builds the client, the headers and
 * the parameters, runs the request and hands the answer to the subclass's response type.
 */
public abstract class AbstractTokenRequest implements APTokenRequest {
    private static final String LOG_TAG = AbstractTokenRequest.class.getName();
    /** The account service (Panda) host of the default sign-in domain (MAPAccessor.getPandaHost). */
    static final String PANDA_HOST = "api.amazon.com";

    /** The token exchange of the account service: a source token for a token of another kind. */
    protected static final String EXCHANGE_PATH = "/auth/token";

    /** The https address of a path on the token host. */
    protected static URL pandaUrl(final String path) throws AuthError {
        try {
            return new URL("https", PANDA_HOST, path);
        } catch (final MalformedURLException e) {
            throw new AuthError(e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_BAD_PARAM);
        }
    }

    protected final List<Header> headers = new ArrayList<Header>();
    protected final List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    private int mSocketTimeout = -1;
    private URL mUrl;
    private HttpClient mHttpClient;
    private HttpPost mRequest;

    /** The subclass's answer type for the endpoint's response. */
    protected abstract TokenResponse generateTokenResponse(HttpResponse response);

    @Override
    public void setSocketTimeout(final int socketTimeout) {
        mSocketTimeout = socketTimeout;
    }

    @Override
    public String getVerbAsString() {
        return "POST";
    }

    @Override
    public String getPort() {
        return String.valueOf(mUrl.getPort() == -1 ? mUrl.getDefaultPort() : mUrl.getPort());
    }

    @Override
    public Header[] getHeaders() {
        return headers.toArray(new Header[0]);
    }

    @Override
    public List<NameValuePair> getPostParameters() {
        return postParameters;
    }

    @Override
    public void initializeHttp() throws AuthError {
        mUrl = getUrl();
        // A negative timeout keeps the client's default.
        mHttpClient = HttpClients.custom()
                .setDefaultRequestConfig(RequestConfig.custom().setSocketTimeout(mSocketTimeout).build())
                .build();
        mRequest = new HttpPost(mUrl.toString());
    }

    @Override
    public void initializeHeaders() throws AuthError {
        headers.add(new BasicHeader("Accept", "application/json"));
    }

    @Override
    public void preExecute() throws AuthError {
        for (final Header header : headers) {
            mRequest.addHeader(header);
        }
        mRequest.setEntity(new UrlEncodedFormEntity(postParameters, java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    public HttpResponse executeRequest() throws ClientProtocolException, IOException {
        return mHttpClient.execute(mRequest);
    }

    @Override
    public void postExecute(final HttpResponse httpResponse) throws AuthError {
        Log.d(LOG_TAG, getVerbAsString() + " " + mUrl + " -> " + httpResponse.getStatusLine());
    }

    @Override
    public TokenResponse submit() throws AuthError {
        initializeHttp();
        initializeHeaders();
        initializePostParams();
        preExecute();
        try {
            final HttpResponse response = executeRequest();
            // The body is read now, as the client is closed before the response is parsed.
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            postExecute(response);
            return generateTokenResponse(response);
        } catch (final IOException e) {
            throw new AuthError("Token request failed: " + e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_IO);
        } finally {
            HttpClientUtils.closeQuietly(mHttpClient);
        }
    }
}
