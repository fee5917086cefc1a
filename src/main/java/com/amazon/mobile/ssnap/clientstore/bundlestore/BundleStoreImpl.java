/*
 * Bundle store that hands every call straight to the file store injected under the BundleFileStore
 * name, adding no state or logic of its own. Bundle fetches always use the STATIC cache policy.
 */
package com.amazon.mobile.ssnap.clientstore.bundlestore;

import android.net.Uri;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * A wrapper around bundle file store.
 */
@Singleton
public class BundleStoreImpl implements BundleStore {

    /**
     * Name of the app-private directory that the module passes to getDir for this store's files.
     */
    public static final String FOLDER_NAME = "bundle-store";

    private final FileStore mSecureFileStore;

    @Inject
    public BundleStoreImpl(@Named("BundleFileStore") final FileStore secureFileStore) {
        mSecureFileStore = secureFileStore;
    }

    @Override
    public Task<FetchResponse<File>> getBundleAsync(final Uri uri) {
        // The result comes back as a Task, so the file may still be loading when this method
        // returns.
        return mSecureFileStore.getFileAsync(FileStore.CachePolicy.STATIC, uri);
    }

    @Override
    public void addEntry(final String key, final Uri value) {
        mSecureFileStore.addEntry(key, value);
    }

    @Override
    public void reset() {
        mSecureFileStore.reset();
    }

    @Override
    public void clean() {
        mSecureFileStore.clean();
    }

    @Override
    public void lockCache() {
        mSecureFileStore.lockCache();
    }

    @Override
    public void unlockCache() {
        mSecureFileStore.unlockCache();
    }
}
