/*
 * Performs the data-transfer step of a migration over a bound service. Once bound, it gets a
 * migrator from the binder and copies two remote stores into local shared preference files through
 * SSOMigration.transferSharedPrefs. It then confirms the migration to the remote side.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.identity.auth.device.credentials.AnonymousAccountCredentials;
import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.platform.migrator.PlatformSSODataMigrator;

class SSODataMigrationCaller extends SyncBoundServiceCaller
{
    final SSOMigration migration;

    SSODataMigrationCaller(final SSOMigration migration, final Context context,
                           final Intent intent, final int bindFlags)
    {
        super(context, intent, bindFlags);
        this.migration = migration;
    }

    @Override
    protected void useService(final IBinder service)
    {
        // Clearing the calling identity makes the remote calls run as this process; the finally
        // block restores it.
        final long ident = Binder.clearCallingIdentity();
        try
        {
            final PlatformSSODataMigrator migrator = PlatformSSODataMigrator.getInstance(service);

            SSOMigration.transferSharedPrefs(migration, migrator.mDataMigrator.getDcpProtectionStore(), "dcp.only.protected.store");
            SSOMigration.transferSharedPrefs(migration, migrator.mDataMigrator.getAnonymousCredentialsStore(),
                    AnonymousAccountCredentials.ANONYMOUS_CREDENTIALS_NAMESPACE);

            migrator.mDataMigrator.confirmDataMigrated();
        }
        catch (final RemoteException re)
        {
            MAPLog.e(SSOMigration.TAG, "Data Migration failed because of an remote exception", re);
        }
        finally
        {
            Binder.restoreCallingIdentity(ident);
            // Runs on every path, including after a RemoteException, so the caller is told that
            // use of the service has ended.
            doneUsingService();
        }
    }
}
