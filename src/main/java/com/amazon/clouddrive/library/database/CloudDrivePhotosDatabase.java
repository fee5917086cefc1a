package com.amazon.clouddrive.library.database;

import android.content.Context;

import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.CloudDriveUtilities;

/**
 * The database of the signed-in account: each account has a database of its own, and the signed-out
 * state has one too, so that one account's queue never reaches another. initialize() switches to
 * the database of whoever is signed in now.
 */
public final class CloudDrivePhotosDatabase extends AbstractCloudDrivePhotosDatabase {
    private static final String NAME_PREFIX = "CloudDrivePhotos";

    private static CloudDrivePhotosDatabase sInstance;
    private static String sAccount;

    private CloudDrivePhotosDatabase(final Context context, final String name) {
        super(context, name);
    }

    public static synchronized void initialize(final Context context, final CloudDriveUtilities utilities,
            final CloudDrivePreferencesManager preferences) {
        final String account = preferences.getSignInAccount();
        if (sInstance != null && (account == null ? sAccount == null : account.equals(sAccount))) {
            return;
        }
        if (sInstance != null) {
            sInstance.close();
        }
        sAccount = account;
        final String name = NAME_PREFIX + (account == null ? "" : "_" + Integer.toHexString(account.hashCode())) + ".db";
        sInstance = new CloudDrivePhotosDatabase(context.getApplicationContext(), name);
    }

    public static synchronized AbstractCloudDrivePhotosDatabase getWritableDatabase() {
        if (sInstance == null) {
            throw new IllegalStateException("CloudDrivePhotosDatabase was not initialized before use.");
        }
        return sInstance;
    }
}
