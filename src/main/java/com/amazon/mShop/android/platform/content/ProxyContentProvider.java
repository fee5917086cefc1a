/*
 * Forwards every ContentProvider call to a delegate that ProxyDelegates builds from this object's
 * class name, and returns the delegate's result unchanged.
 */
package com.amazon.mShop.android.platform.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content provider that the manifest declares and that hands every call to its delegate (see
 * {@link ProxyDelegates}).
 */
public class ProxyContentProvider extends ContentProvider {
    private ContentProviderDelegateBase<?> mDelegate;

    /**
     * The delegate is built on the first call, normally from onCreate. The runtime class must be
     * named with a Proxy suffix: ProxyContentProvider itself ends in Provider, so ProxyDelegates
     * would throw IllegalStateException for it.
     */
    public ContentProviderDelegateBase<?> getDelegate() {
        if (mDelegate == null) {
            mDelegate = ProxyDelegates.create(this, ContentProviderDelegateBase.class);
        }
        return mDelegate;
    }

    @Override
    public boolean onCreate() {
        // Returning the delegate's flag lets the delegate report whether the provider loaded.
        return getDelegate().onCreate_impl();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getDelegate().query_impl(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return getDelegate().getType_impl(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return getDelegate().insert_impl(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDelegate().delete_impl(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getDelegate().update_impl(uri, values, selection, selectionArgs);
    }
}
