/*
 * Wraps an app's context so that one named lookup returns a process-wide account manager
 * communicator, while every other service request falls through to the wrapped context. create
 * never nests wrappers and prefers the application context, and the cached communicator lives in
 * static fields guarded by the class lock.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.content.ContextWrapper;

import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;

/**
 * A context that also serves the identity library's own services by name, so that every API
 * object of one app shares them.
 */
public class ServiceWrappingContext extends ContextWrapper {
    public static final String ACCOUNT_MANAGER_COMMUNICATOR = "sso_map_account_manager_communicator";

    private static CentralAccountManagerCommunication sAccountManagerCommunicator;
    private static Context sAccountManagerContext;

    private ServiceWrappingContext(final Context base) {
        super(base);
    }

    public static Context create(final Context context) {
        // An already wrapped context is returned as is, so repeated wrapping is harmless.
        if (context instanceof ServiceWrappingContext) {
            return context;
        }
        final Context applicationContext = context.getApplicationContext();
        return new ServiceWrappingContext(applicationContext != null ? applicationContext : context);
    }

    @Override
    public Context getApplicationContext() {
        // Returning itself keeps code that asks for the application context on the wrapper, so the
        // named service stays reachable there.
        return this;
    }

    @Override
    public Object getSystemService(final String name) {
        if (ACCOUNT_MANAGER_COMMUNICATOR.equals(name)) {
            synchronized (ServiceWrappingContext.class) {
                // The cache is rebuilt when the base context differs by identity from the cached
                // one, so wrappers of two different bases that alternate each create a new
                // communicator.
                if (sAccountManagerCommunicator == null || sAccountManagerContext != getBaseContext()) {
                    sAccountManagerContext = getBaseContext();
                    sAccountManagerCommunicator = new CentralAccountManagerCommunication(sAccountManagerContext);
                }
                return sAccountManagerCommunicator;
            }
        }
        return super.getSystemService(name);
    }
}
