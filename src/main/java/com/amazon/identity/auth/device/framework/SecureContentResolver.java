/*
 * Wraps a ContentResolver so that query, delete and insert each first pass the target URI to the
 * SecurityHelpers provider-ownership check. They then forward the same arguments unchanged and
 * return the resolver's result.
 */
package com.amazon.identity.auth.device.framework;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.identity.auth.device.utils.SecurityHelpers;

public class SecureContentResolver
{
    private final Context mContext;
    private final ContentResolver mContentResolver;

    public SecureContentResolver(final Context context)
    {
        // The public constructor takes the resolver from the same context that the ownership
        // checks use.
        this(context, context.getContentResolver());
    }

    private SecureContentResolver(final Context context, final ContentResolver contentResolver)
    {
        mContext = context;
        mContentResolver = contentResolver;
    }

    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
    {
        // The check runs before the delegate call, so any exception it raises stops the query from
        // reaching the provider.
        SecurityHelpers.checkIsAmazonOwnedContentProvider(mContext, uri);

        return mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public int delete(final Uri url, final String where, final String[] selectionArgs)
    {
        SecurityHelpers.checkIsAmazonOwnedContentProvider(mContext, url);

        return mContentResolver.delete(url, where, selectionArgs);
    }

    public Uri insert(final Uri url, final ContentValues values)
    {
        SecurityHelpers.checkIsAmazonOwnedContentProvider(mContext, url);

        return mContentResolver.insert(url, values);
    }
}
