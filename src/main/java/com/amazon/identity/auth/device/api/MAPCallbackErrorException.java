package com.amazon.identity.auth.device.api;

import android.os.Bundle;
import android.os.Parcel;

public class MAPCallbackErrorException extends Exception
{

    /**
     * Stored as marshalled bytes, so each getErrorBundle call returns a fresh copy. Later changes
     * to the caller's Bundle do not reach it.
     */
    private final byte[] mErrorBundleBytes;

    /**
     * Constructor for the exception.
     *
     * @param errorBundle the bundle containing error message in the callback.
     */
    public MAPCallbackErrorException(final Bundle errorBundle)
    {
        // Replace a null errorBundle with an empty Bundle before serializing it
        final Bundle bundleToSerialize = (errorBundle == null) ? new Bundle() : errorBundle;
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundleToSerialize);
        mErrorBundleBytes = parcel.marshall();
        parcel.recycle();
    }

    /**
     * Returns the error bundle in the corresponding callback.
     *
     * @return a Bundle indicating an error is occurred.
     */
    public final Bundle getErrorBundle()
    {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(mErrorBundleBytes, 0, mErrorBundleBytes.length);
        // unmarshall leaves the position at the end of the data. It must be rewound before
        // readBundle.
        parcel.setDataPosition(0);
        final Bundle bundle = parcel.readBundle();
        parcel.recycle();
        return bundle;
    }
}
