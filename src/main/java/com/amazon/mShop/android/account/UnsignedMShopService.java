/*
 * Builds the MShop service on one static connection factory whose connections each make a single
 * HTTP POST. The request body goes to the output stream and the reply comes from the input stream.
 * The service URL is read from the platform once per connection, so a change to it only reaches
 * connections made afterwards.
 */
package com.amazon.mShop.android.account;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.rsc.AsynchronousServiceCallInvoker;
import com.amazon.rio.j2me.client.rsc.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.MShopServiceImpl;
import com.amazon.rio.j2me.client.trans.IServiceConnection;
import com.amazon.rio.j2me.client.trans.ServerConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This MShopService implementation sends its calls as plain posts, with no access token, to the
 * service URL that the platform holds when the connection opens.
 */
public class UnsignedMShopService extends MShopServiceImpl {

    private static final ServerConnectionFactory sServerConnectionFactory = new ServerConnectionFactory() {
        @Override
        public IServiceConnection getServerConnection() {
            final String serviceUrl = AndroidPlatform.getInstance().getServiceUrl();
            return new IServiceConnection() {
                private HttpURLConnection mConnection;

                @Override
                public OutputStream openOutputStream(final ServiceCall call) throws IOException {
                    // The HTTP connection is created here, so openInputStream needs this to run
                    // first; close skips disconnecting when it never ran.
                    mConnection = (HttpURLConnection) new URL(serviceUrl).openConnection();
                    mConnection.setRequestMethod("POST");
                    mConnection.setDoOutput(true);
                    mConnection.setRequestProperty("Content-Type", "application/octet-stream");
                    return mConnection.getOutputStream();
                }

                @Override
                public InputStream openInputStream() throws IOException {
                    // Any status other than 200 becomes an IOException naming the code and URL, so
                    // an error body is never read as a reply.
                    if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + mConnection.getResponseCode() + " from " + serviceUrl);
                    }
                    return mConnection.getInputStream();
                }

                @Override
                public void close() {
                    if (mConnection != null) {
                        mConnection.disconnect();
                    }
                }
            };
        }
    };

    public UnsignedMShopService() {
        // The same factory fills both of the invoker's connection-factory parameters.
        super(AndroidPlatform.getInstance().getApplicationId(),
                new AsynchronousServiceCallInvoker(sServerConnectionFactory, sServerConnectionFactory), null);
    }
}
