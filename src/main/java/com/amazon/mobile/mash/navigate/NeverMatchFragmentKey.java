/*
 * A FragmentKey singleton whose matches returns false for every key, itself included, so it never
 * pairs with another entry. It writes nothing to a parcel, and reading it back yields the shared
 * instance.
 */
package com.amazon.mobile.mash.navigate;

import android.os.Parcel;
import android.os.Parcelable;

final class NeverMatchFragmentKey implements FragmentKey
{
    static final NeverMatchFragmentKey INSTANCE = new NeverMatchFragmentKey();

    private NeverMatchFragmentKey() { }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) { }

    @Override
    public boolean matches(final FragmentKey other)
    {
        return false;
    }

    public static final Parcelable.Creator<NeverMatchFragmentKey> CREATOR =
            new Parcelable.Creator<NeverMatchFragmentKey>()
            {
                @Override
                public NeverMatchFragmentKey createFromParcel(Parcel source)
                {
                    // Returns the shared instance instead of building a new object, since the
                    // parcel holds no state to restore.
                    return INSTANCE;
                }

                @Override
                public NeverMatchFragmentKey[] newArray(int size)
                {
                    return new NeverMatchFragmentKey[size];
                }
            };
}
