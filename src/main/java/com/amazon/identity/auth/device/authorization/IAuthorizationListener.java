/*
 * Declares the cancel, error and success callbacks of an authorization as a binder interface. Stub
 * attaches itself under the interface's class name so asInterface can recover it from an
 * in-process binder.
 */
package com.amazon.identity.auth.device.authorization;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.amazon.identity.auth.device.IAuthError;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) AIDL listener interface, written as its local
 * (in-process) binder only.
 */
public interface IAuthorizationListener extends IInterface {
    void onCancel(Bundle bundle) throws RemoteException;

    void onError(IAuthError error) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IAuthorizationListener {
        private static final String DESCRIPTOR = IAuthorizationListener.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthorizationListener asInterface(final IBinder binder) {
            // Gives null both for a null binder and for one with nothing registered under
            // DESCRIPTOR, such as a binder from another process.
            return binder == null ? null : (IAuthorizationListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
