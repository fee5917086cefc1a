/*
 * Reads the version of one SSO component by binding to the service that answers its type's action
 * and calling it over IPC. The caller sets type and context before call(). call() runs a
 * bound-service helper that turns the binder into the provider interface, pairs the returned
 * version with the type in mResult, and ends its use of the service. call() then returns mResult,
 * which is left as it was (null on a fresh instance) if the remote call threw.
 */
package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.dcp.sso.ISSOComponentInformationProvider;
import com.amazon.identity.auth.device.framework.SyncBoundServiceCaller;
import com.amazon.identity.auth.device.utils.SSOComponentInformationProvider.SSOComponentInformation;
import com.amazon.identity.auth.device.utils.SSOComponentInformationProvider.SSOComponentType;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

final class SSOComponentInformationCallable implements Callable {
    SSOComponentType type;
    SSOComponentInformation mResult;
    Context context;

    @Override
    public final Object call() throws Exception {
        final Intent intent = new Intent(type.getAction());
        // Binds to the component's service and blocks until its version is read or the wait times out
        new SyncBoundServiceCaller(context, intent, Context.BIND_AUTO_CREATE) {
            @Override
            protected final void useService(final IBinder service) {
                final ISSOComponentInformationProvider componentInformationProvider = ISSOComponentInformationProvider.Stub.asInterface(service);
                try {
                    final SSOComponentInformation componentInformation =
                            new SSOComponentInformation(type, componentInformationProvider.getComponentVersion());
                    mResult = componentInformation;
                } catch (final RemoteException e) {
                    MAPLog.e(SSOComponentInformationProvider.TAG,
                            String.format("Error getting SSO Component type %s verison", type.name()),
                            e);
                } finally {
                    // Placed in finally so the helper is told the service is no longer needed
                    // whether or not the remote call threw.
                    doneUsingService();
                }
            }
        }.run(60L, TimeUnit.SECONDS);
        return mResult;
    }
}
