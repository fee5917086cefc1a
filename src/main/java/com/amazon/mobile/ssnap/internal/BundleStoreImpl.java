/*
 * Bundle store that hands every operation to a single FileStore. By default that store sits over a
 * private app directory and is built with a file signature validator. Bundles are always requested
 * with the STATIC cache policy.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import bolts.Task;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BundleStoreImpl implements BundleStore {

    /**
     * Passed to Application.getDir, which creates or reuses a private directory for this name.
     */
    static final String FOLDER_NAME = "bundle-store";

    private final FileStore mSecureFileStore;

    /**
     * Package-visible so that callers in this package can supply the file store directly instead
     * of the default one.
     */
    BundleStoreImpl(final FileStore secureFileStore) {
        mSecureFileStore = secureFileStore;
    }

    /**
     * @param application the android application
     */
    @Inject
    public BundleStoreImpl(
            final Application application) {
        this(new FileStoreImpl(application.getDir(FOLDER_NAME, Context.MODE_PRIVATE),
                new FileSignatureValidatorImpl(), true));
    }


    @Override
    public Task<FetchResponse<File>> getBundleAsync(final Uri bundleUrl) {
        // The returned task completes with the file store's fetch response for this URI.
        return mSecureFileStore.getFileAsync(FileStore.CachePolicy.STATIC, bundleUrl);
    }

    @Override
    public void addEntry(final String fileContents, final Uri fileUri) {
        mSecureFileStore.addEntry(fileContents, fileUri);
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
