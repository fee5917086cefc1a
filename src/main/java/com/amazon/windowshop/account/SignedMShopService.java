/*
 * Routes MShopServiceImpl calls over signed HTTP connections to the platform's secure service URL.
 * Every instance shares one static asynchronous invoker, whose factory opens a new
 * SignedHttpServerConnection for each connection it is asked for, reading the URL from
 * AndroidPlatform at that moment.
 */
package com.amazon.windowshop.account;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SignedHttpServerConnection;
import com.amazon.rio.j2me.client.rsc.AsynchronousServiceCallInvoker;
import com.amazon.rio.j2me.client.rsc.ServiceCallInvoker;
import com.amazon.rio.j2me.client.services.RioEventListener;
import com.amazon.rio.j2me.client.services.mShop.MShopServiceImpl;
import com.amazon.rio.j2me.client.trans.IServiceConnection;
import com.amazon.rio.j2me.client.trans.ServerConnectionFactory;

/**
 * This MShopService implementation sends its calls over
 * signed connections to the secure service URL.
 */
public class SignedMShopService extends MShopServiceImpl {

    private static final ServerConnectionFactory sServerConnectionFactory = new ServerConnectionFactory() {
        @Override
        public IServiceConnection getServerConnection() {
            // The URL is read per connection, not cached, so a later change on AndroidPlatform
            // applies to later calls.
            final String secureServiceUrl = AndroidPlatform.getInstance().getSecureServiceUrl();
            return new SignedHttpServerConnection(secureServiceUrl);
        }
    };

    /**
     * Built once when the class loads; the same factory is passed for both connection arguments.
     */
    private static final ServiceCallInvoker sInvoker = new AsynchronousServiceCallInvoker(sServerConnectionFactory, sServerConnectionFactory);

    public SignedMShopService() {
        this(AndroidPlatform.getInstance().getApplicationId(), sInvoker, null);
    }

    private SignedMShopService(final String applicationId, final ServiceCallInvoker serviceCallInvoker,
                               final RioEventListener eventListener) {
        super(applicationId, serviceCallInvoker, null);
    }
}
