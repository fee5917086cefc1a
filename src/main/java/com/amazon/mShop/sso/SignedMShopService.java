/*
 * Builds the inherited service client so that its calls run through an asynchronous invoker backed
 * by two connection factories. The first factory throws whenever it is asked for a connection. The
 * second opens a SignedHttpServerConnection to the platform's service URL. The public constructor
 * assembles these with the platform application id and the shared event listener, and the private
 * constructor passes them to the superclass.
 */
package com.amazon.mShop.sso;

import com.amazon.mShop.net.MShopRioEventListener;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.rsc.AsynchronousServiceCallInvoker;
import com.amazon.rio.j2me.client.rsc.ServiceCallInvoker;
import com.amazon.rio.j2me.client.services.RioEventListener;
import com.amazon.rio.j2me.client.services.mShop.MShopServiceImpl;
import com.amazon.rio.j2me.client.trans.IServiceConnection;
import com.amazon.rio.j2me.client.trans.ServerConnectionFactory;

public class SignedMShopService
    extends MShopServiceImpl
{
    public SignedMShopService()
    {
        this(AndroidPlatform.getInstance().getApplicationId()
             ,new AsynchronousServiceCallInvoker(
                     new ServerConnectionFactory()
                     {
                         @Override
                         public IServiceConnection getServerConnection()
                         {
                             // Any request for a connection from this factory fails with an
                             // unchecked exception instead of returning one.
                             throw new RuntimeException("signed requests must always go over SSL");
                         }
                     }
                     , new ServerConnectionFactory()
                     {
                         @Override
                         public IServiceConnection getServerConnection()
                         {
                             // The URL is read on every call, not at construction, so a URL
                             // changed on the platform later is used by later connections.
                             String serviceUrl = AndroidPlatform.getInstance().getServiceUrl();
                             return new SignedHttpServerConnection(serviceUrl);
                         }
                     }
                   )
             ,  MShopRioEventListener.getRioEventListener()
             );
    }

    private SignedMShopService(String applicationID, ServiceCallInvoker invoker, RioEventListener eventListener)
    {
        super(applicationID, invoker, eventListener);
    }
}
