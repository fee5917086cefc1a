/*
 * Wraps a URL as a FragmentKey so that a stack entry can be found by the page it shows, and
 * parcels that URL so the key can be saved and restored.
 */
package com.amazon.mobile.mash.navigate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a stack entry by the URL it shows.
 */
public final class UrlMatcher implements FragmentKey {
    private final String mUrl;

    public UrlMatcher(String url) {
        mUrl = url;
    }

    @Override
    public boolean matches(FragmentKey key) {
        // A null URL never matches, not even another null one, and a key of any other FragmentKey
        // class never matches, even when it holds the same URL.
        return key instanceof UrlMatcher && mUrl != null && mUrl.equals(((UrlMatcher) key).mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
    }

    public static final Parcelable.Creator<UrlMatcher> CREATOR = new Parcelable.Creator<UrlMatcher>() {
        @Override
        public UrlMatcher createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote.
            return new UrlMatcher(source.readString());
        }

        @Override
        public UrlMatcher[] newArray(int size) {
            return new UrlMatcher[size];
        }
    };
}
