/*
 * Declares the authorization service's five Bundle-returning calls as an Android binder interface.
 * Stub ties a Binder to the interface under a descriptor built from the interface's class name.
 * asInterface recovers that object only from a binder living in the same process.
 */
package com.amazon.identity.auth.device.authorization;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) AIDL interface of the authorization service,
 * written as its local (in-process) binder only.
 */
public interface AmazonAuthorizationServiceInterface extends IInterface {
    Bundle authorize(Bundle options, String packageName, String[] scopes) throws RemoteException;

    Bundle clearAuthorizationState(Bundle options, String packageName) throws RemoteException;

    Bundle getMetaData() throws RemoteException;

    Bundle getToken(Bundle options, String packageName, String[] scopes) throws RemoteException;

    Bundle openWorkflow(Bundle options, String packageName, String host, String routePath) throws RemoteException;

    abstract class Stub extends Binder implements AmazonAuthorizationServiceInterface {
        private static final String DESCRIPTOR = AmazonAuthorizationServiceInterface.class.getName();

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface on
            // this binder return it.
            attachInterface(this, DESCRIPTOR);
        }

        public static AmazonAuthorizationServiceInterface asInterface(final IBinder binder) {
            // For a binder from another process, queryLocalInterface returns null, so this returns
            // null as well; this class builds no proxy for remote calls.
            return binder == null ? null
                    : (AmazonAuthorizationServiceInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
