/*
 * Turns a binder into the SSO data migrator interface and keeps it in a public field. When that
 * conversion throws, it keeps a fake instead, whose getters return null and whose confirmation
 * does nothing.
 */
package com.amazon.identity.platform.migrator;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.amazon.dcp.framework.SSODataMigrator;

/**
 * Wraps the SSO data migrator service, falling back to a no-op implementation
 * if the service interface cannot be obtained.
 */
public final class PlatformSSODataMigrator {
    public final SSODataMigrator mDataMigrator;

    private PlatformSSODataMigrator(final SSODataMigrator dataMigrator) {
        this.mDataMigrator = dataMigrator;
    }

    /**
     * Any Exception thrown while converting the binder is caught, so callers get a wrapper around
     * the fake rather than an exception.
     */
    public static PlatformSSODataMigrator getInstance(final IBinder binder) {
        try {
            final SSODataMigrator dataMigrator = SSODataMigrator.Stub.asInterface(binder);
            return new PlatformSSODataMigrator(dataMigrator);
        } catch (Exception e) {
            return new PlatformSSODataMigrator(new FakeSSODataMigrator());
        }
    }

    /**
     * Callers holding this fake get a null binder and null descriptors from both store getters.
     */
    public static final class FakeSSODataMigrator
            implements
                SSODataMigrator {
        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final ParcelFileDescriptor getDcpProtectionStore() throws RemoteException {
            return null;
        }

        @Override
        public final ParcelFileDescriptor getAnonymousCredentialsStore() throws RemoteException {
            return null;
        }

        @Override
        public final void confirmDataMigrated() throws RemoteException {

        }
    }
}
