/*
 * Base of the object that ProxyDelegates builds for a ProxyContentProvider subclass. The provider
 * forwards each ContentProvider call to the matching _impl method and returns its result.
 */
package com.amazon.mShop.android.platform.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Does the work of a {@link ProxyContentProvider}.
 */
public abstract class ContentProviderDelegateBase<T extends ProxyContentProvider> {
    private final T mProxy;

    public ContentProviderDelegateBase(T proxy) {
        mProxy = proxy;
    }

    public T getProxy() {
        return mProxy;
    }

    /**
     * This is the default result of the provider's onCreate and means the provider loaded;
     * override it to do setup or to report a failure.
     */
    public boolean onCreate_impl() {
        return true;
    }

    public abstract Cursor query_impl(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public abstract String getType_impl(Uri uri);

    public abstract Uri insert_impl(Uri uri, ContentValues values);

    public abstract int delete_impl(Uri uri, String selection, String[] selectionArgs);

    public abstract int update_impl(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
