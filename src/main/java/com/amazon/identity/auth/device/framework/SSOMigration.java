/*
 * Runs one-time, numbered setup steps for this library and records progress in a private
 * preferences store. A lazily created singleton builds an ordered array of tasks in which the task
 * at index i raises the stored version to i + 1. migrateToVersion walks that array in order. Each
 * task runs only when the stored version is below its number and its option applies to this app.
 * The steps pull data from a bound service, fetch COR/PFM for the primary account, initialize
 * storage, and enable or disable manifest components by platform.
 */
package com.amazon.identity.auth.device.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.ParcelFileDescriptor;

import com.amazon.identity.auth.accounts.AmazonAccountManager;
import com.amazon.identity.auth.accounts.SessionUserChangedToAccountForPackageChangedAdpater;
import com.amazon.identity.auth.attributes.CorPfmLogic;
import com.amazon.identity.auth.device.storage.DataStorage;
import com.amazon.identity.auth.device.storage.DataStorageFactory;
import com.amazon.identity.auth.device.storage.DatabaseCleaner;
import com.amazon.identity.auth.device.storage.DirtyDataSyncingService;
import com.amazon.identity.auth.device.storage.LambortishClock;
import com.amazon.identity.auth.device.utils.AndroidUsersHelper;
import com.amazon.identity.auth.device.utils.CentralApkUtils;
import com.amazon.identity.auth.device.utils.MAPLog;
import com.amazon.identity.auth.device.utils.StreamUtils;
import com.amazon.identity.auth.device.utils.ThreadUtils;
import com.amazon.identity.auth.device.utils.UnitTestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Contains tasks to do data migration and other setup work for releases of MAP.
 */
public final class SSOMigration
{
    /**
     * Shared with SSODataMigrationCaller, which logs its remote failures under this tag.
     */
    static final String TAG = SSOMigration.class.getName();

    private static SSOMigration sSSOMigrator;

    private final PlatformWrapper mPlatform;
    private final AmazonAccountManager mAmznAcctMan;
    private final DataStorage mStorage;

    /** Context wrapped by ServiceWrappingContext. */
    final Context mContext;

    /**
     * Order matters: the task at index i carries version i + 1. Inserting a task in the middle
     * would shift the version of every later task, and devices already past that number would skip
     * it.
     */
    private final MigrationTask[] mMigrationTasks;

    /**
     * The following sets of disable/enable components are to ensure that
     * the appropriate set of components are enabled for the app to run.
     */

    private abstract static class PlatformToComponentMappings
    {
        private final Class<?> mComponentClass;

        protected PlatformToComponentMappings(final Class<?> componentClass)
        {
            mComponentClass = componentClass;
        }

        /** Returns true if the component is valid on the given platform. */
        public abstract boolean isComponentValidOnThisPlatform(PlatformWrapper platform);

        public final Class<?> getComponentClass()
        {
            return mComponentClass;
        }
    }

    /**
     * Each component here is disabled when its platform check fails; one that passes keeps its
     * current state and is not enabled.
     */
    private static final List<PlatformToComponentMappings> THIRD_PARTY_ONLY_COMPONENTS_DISABLE =
            Arrays.asList(
                    new PlatformToComponentMappings(DirtyDataSyncingService.class)
                    {
                        @Override
                        public boolean isComponentValidOnThisPlatform(final PlatformWrapper platform)
                        {
                            return DirtyDataSyncingService.isValidOnThisPlatform(platform);
                        }
                    },
                    new PlatformToComponentMappings(DatabaseCleaner.DatabaseCleaningService.class)
                    {
                        @Override
                        public boolean isComponentValidOnThisPlatform(final PlatformWrapper platform)
                        {
                            return DatabaseCleaner.DatabaseCleaningService.isValidOnThisPlatform(platform);
                        }
                    },
                    new PlatformToComponentMappings(SessionUserChangedToAccountForPackageChangedAdpater.class)
                    {
                        @Override
                        public boolean isComponentValidOnThisPlatform(final PlatformWrapper platform)
                        {
                            return SessionUserChangedToAccountForPackageChangedAdpater.isValidOnThisPlatform(platform);
                        }
                    }
            );

    /**
     * Each component here is enabled when its platform check passes; one that fails keeps its
     * current state and is not disabled.
     */
    private static final List<PlatformToComponentMappings> THIRD_PARTY_ONLY_COMPONENTS_ENABLE =
            Arrays.asList(
                    new PlatformToComponentMappings(LambortishClock.ChangeTimestampsBroadcastReceiver.class)
                    {
                        @Override
                        public boolean isComponentValidOnThisPlatform(final PlatformWrapper platform)
                        {
                            return LambortishClock.ChangeTimestampsBroadcastReceiver.isValidOnThisPlatform(platform);
                        }
                    }
            );

    private abstract static class MigrationTask
    {
        private final MigrationOptions mMigrationOptions;

        private MigrationTask(final MigrationOptions migrationOptions)
        {
            mMigrationOptions = migrationOptions;
        }

        /**
         * synchronized locks only this task instance, so two threads migrating the same task
         * cannot both read the old version and run it twice; different tasks do not share this
         * lock.
         */
        public final synchronized void migrate(final Context context, final int migrateToSSOVersion)
        {
            final SharedPreferences store = SSOMigration.getStore(context);
            // A store with no entry reads as 0, so on a fresh install every task up to the
            // requested version is eligible.
            final int currentSSOVer = store.getInt(SSO_VERSION, DEFAULT_SSO_VERSION);

            if (currentSSOVer < migrateToSSOVersion)
            {
                // Example: stored 2, target 3, option DistributedApp, on a device with a central
                // APK: doMigrate is false and the body is skipped, yet the version still becomes
                // 3, so this task is never retried.
                if (mMigrationOptions.doMigrate(context))
                {
                    doMigration();
                }

                // Written only after doMigration returns; if it throws, the stored version stays
                // below the target and the task is attempted again on a later call.
                SSOMigration.setCurrentMAPVersion(store, migrateToSSOVersion);
            }
        }

        protected abstract void doMigration();
    }

    private enum MigrationOptions
    {
        CanonicalCentralAppOnly,
        DistributedApp,
        AllMAPR5Apps;

        public boolean doMigrate(final Context context)
        {
            // && binds tighter than ||, so there are three alternatives. AllMAPR5Apps always
            // migrates. CanonicalCentralAppOnly needs a central APK that is present and is the one
            // running, in a canonical-user process. DistributedApp needs no central APK at all.
            return this == AllMAPR5Apps ||
                    CanonicalCentralAppOnly == this &&
                            CentralApkUtils.hasCentralAPK(context) && CentralApkUtils.isRunningInCentralAPK(context)
                            && AndroidUsersHelper.isCanonicalUserProcess(context) ||
                    DistributedApp == this && !CentralApkUtils.hasCentralAPK(context);
        }
    }

    private SSOMigration(final Context context)
    {
        // The wrapped context, not the argument, is kept and used for every service lookup,
        // preference and package-manager call that follows.
        mContext = ServiceWrappingContext.create(context);

        mPlatform = (PlatformWrapper) mContext.getSystemService("sso_platform");
        mAmznAcctMan = (AmazonAccountManager) mContext.getSystemService("dcp_amazon_account_man");
        final DataStorageFactory storageFactory = (DataStorageFactory) mContext.getSystemService("dcp_data_storage_factory");
        mStorage = storageFactory.getDataStorage();

        mMigrationTasks = new MigrationTask[]
                {
                        new MigrationTask(MigrationOptions.CanonicalCentralAppOnly)
                        {
                            @Override
                            protected void doMigration()
                            {
                                MAPLog.i(TAG, "Starting DCP to SSO data migration");
                                // The explicit component limits the bind to that one service
                                // class. BIND_AUTO_CREATE creates the service if it is not
                                // running, and SSODataMigrationCaller copies the stores once it is
                                // bound.
                                final Intent intent = new Intent("com.amazon.dcp.action.SSO_DATA_MIGRATION");
                                intent.setComponent(new ComponentName("com.amazon.dcp", "com.amazon.dcp.framework.SSODataMigratorService"));
                                new SSODataMigrationCaller(SSOMigration.this, mContext, intent, Context.BIND_AUTO_CREATE).run();
                                MAPLog.i(TAG, "Finished DCP to SSO data migration");
                            }
                        },
                        new MigrationTask(MigrationOptions.CanonicalCentralAppOnly)
                        {
                            @Override
                            protected void doMigration()
                            {
                                MAPLog.i(TAG, "Starting to fetch COR/PFM for the current primary account on upgrade");

                                try
                                {
                                    // With no primary account there is nothing to fetch, and the
                                    // task still counts as done once it returns.
                                    final String dirAcct = mAmznAcctMan.getDevicePrimaryAmazonAccount();
                                    if (null != dirAcct)
                                    {
                                        CorPfmLogic.getInstance(mContext).fetchCorPfmIfNotSet(dirAcct);
                                    }
                                }
                                finally
                                {
                                    // Placed in finally so the end is logged even if the fetch
                                    // throws; the exception still propagates and leaves version 2
                                    // unrecorded.
                                    MAPLog.i(TAG, "Finished fetching COR/PFM for the current primary account on upgrade");
                                }
                            }
                        },
                        new MigrationTask(MigrationOptions.DistributedApp)
                        {
                            @Override
                            protected void doMigration()
                            {
                                // Version 3 runs only in apps without a central APK.
                                mStorage.initialize();
                            }
                        },
                        new MigrationTask(MigrationOptions.AllMAPR5Apps)
                        {
                            @Override
                            protected void doMigration()
                            {
                                MAPLog.i(TAG, "Starting to enable unneeded manifest components");
                                // Version 4 runs in every app: enable list first, then disable
                                // list. The two lists share no class, so the order does not change
                                // the outcome.
                                for (final PlatformToComponentMappings componentMapping : THIRD_PARTY_ONLY_COMPONENTS_ENABLE)
                                {
                                    if (componentMapping.isComponentValidOnThisPlatform(mPlatform))
                                    {
                                        MAPLog.i(TAG, "Enable Component Class %s since it is needed on this platform", componentMapping.getComponentClass().getSimpleName());
                                        commonSettingCompomentInManifest(componentMapping.getComponentClass(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
                                    }
                                }
                                MAPLog.i(TAG, "Finished to enable unneeded manifest components");

                                MAPLog.i(TAG, "Starting to disable unneeded manifest components");
                                for (final PlatformToComponentMappings componentMapping : THIRD_PARTY_ONLY_COMPONENTS_DISABLE)
                                {
                                    if (!componentMapping.isComponentValidOnThisPlatform(mPlatform))
                                    {
                                        MAPLog.i(TAG, "Disabling Component Class %s since it is not needed on this platform", componentMapping.getComponentClass().getSimpleName());
                                        commonSettingCompomentInManifest(componentMapping.getComponentClass(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
                                    }
                                }
                                MAPLog.i(TAG, "Finished to disable unneeded manifest components");
                            }
                        }
                };
    }

    /**
     * Creates the instance on the first call; later calls ignore their context argument and return
     * the same object.
     */
    public static synchronized SSOMigration getInstance(final Context context)
    {
        if (null == sSSOMigrator)
        {
            sSSOMigrator = new SSOMigration(context);
        }

        return sSSOMigrator;
    }

    /**
     * Ensures the data migration has been done (all migration tasks currently in code).
     * Should NOT be called from the main thread.
     */
    public void migrateToCurrent()
    {
        migrateToVersion(CURRENT_MAP_VERSION);
    }

    /** Perform needed migrations up to the version passed (see migrateToCurrent() for details). */
    public void migrateToVersion(final int version)
    {
        // Checked before the thread test, so under unit tests the call is a logged no-op even on
        // the main thread.
        if (UnitTestUtils.isRunningInUnitTest())
        {
            MAPLog.e(TAG, "Not migrating because we are running unit tests");
        }
        else if (ThreadUtils.isRunningOnMainThread())
        {
            // Calls from the main thread are rejected rather than run, because the tasks block on
            // file and preference writes.
            throw new IllegalStateException("Cannot do migration on the main thread!");
        }
        else
        {
            // Example: version 2 runs the tasks for 1 and 2, then breaks at 3; version 0 runs
            // none; any value at or above the array length runs all four. Each task still skips
            // itself if the stored version has already reached its number.
            for (int migrateToSSOVersion = 1; migrateToSSOVersion <= mMigrationTasks.length; ++migrateToSSOVersion)
            {
                if (version >= migrateToSSOVersion)
                {
                    mMigrationTasks[migrateToSSOVersion - 1].migrate(mContext, migrateToSSOVersion);
                }
                else
                {
                    break;
                }
            }
        }
    }

    private void commonSettingCompomentInManifest(final Class<?> componentClassToModifySettings, final int setting)
    {
        final PackageManager packageManager = mContext.getPackageManager();
        // Names the component in this app's own package, so only this app's manifest entries are
        // changed.
        final ComponentName compNameToDisable = new ComponentName(mContext, componentClassToModifySettings);
        packageManager.setComponentEnabledSetting(compNameToDisable, setting, PackageManager.DONT_KILL_APP);
    }

    /**
     * Key under which the store from getStore holds the last completed version.
     */
    private static final String SSO_VERSION = "SSOVersion";
    private static final int DEFAULT_SSO_VERSION = 0;

    /** Increment whenever there is a migration to do for a new release. */
    private static final int CURRENT_MAP_VERSION = 4;

    static void setCurrentMAPVersion(final SharedPreferences store, final int currentSSOVer)
    {
        store.edit().putInt(SSO_VERSION, currentSSOVer).commit();
    }

    static SharedPreferences getStore(final Context context)
    {
        return context.getSharedPreferences("SSOInfo.config", Context.MODE_PRIVATE);
    }

    /**
     * Copies a descriptor's bytes into dataDir/shared_prefs/<dest>.xml, the standard location for
     * a preferences file named dest. For example, dest dcp.only.protected.store yields
     * shared_prefs/dcp.only.protected.store.xml. Failures are logged and never thrown, and the
     * descriptor is closed on every path.
     */
    static void transferSharedPrefs(final SSOMigration migrator, final ParcelFileDescriptor file, final String dest)
    {
        FileInputStream stream = null;
        try
        {
            // A null descriptor is logged and skipped; the finally block still runs on this
            // return.
            if (null == file)
            {
                MAPLog.i(TAG, String.format("No Shared pref fiel %s was migrated from dcp", dest));

                return;
            }

            stream = new FileInputStream(file.getFileDescriptor());
            final String filePath = migrator.mContext.getApplicationInfo().dataDir;
            final String fileName = String.format("shared_prefs/%s.xml", dest);

            final File destFile = new File(filePath, fileName);

            if (!destFile.getParentFile().mkdirs())
            {
                MAPLog.e(TAG, "Could not construct path for shared prefs file " + dest);
            }

            // FileOutputStream truncates any existing file, so the copied bytes fully replace the
            // local store.
            final OutputStream output = new FileOutputStream(destFile);

            try
            {
                IOUtils.copy(stream, output);
            }
            finally
            {
                // Closed here so the output is released even if the copy throws; the outer finally
                // closes the input and the descriptor.
                output.close();
            }
        }
        catch (final FileNotFoundException fnfe)
        {
            // FileNotFoundException is caught before IOException because it is a subclass. In
            // either case nothing is rethrown, so the caller's second transfer and confirmation
            // still run.
            MAPLog.e(TAG, String.format("Transfering data failed because file %s was not found", dest), fnfe);
        }
        catch (final IOException ioe)
        {
            MAPLog.e(TAG, String.format("Transfering data failed because there was an IOException while transfering %s", dest), ioe);
        }
        finally
        {
            StreamUtils.closeStream(stream);
            StreamUtils.closeParcelFileDescriptor(file);
        }
    }
}
