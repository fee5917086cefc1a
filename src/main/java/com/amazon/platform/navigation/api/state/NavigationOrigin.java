package com.amazon.platform.navigation.api.state;

import android.net.Uri;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * The origin of a navigation change.
 */
public final class NavigationOrigin {

    private Map<String, Object> mMetadata = new HashMap<>();

    private final Uri mOriginUri;

    public NavigationOrigin(final Uri originUri) {
        Preconditions.checkArgument(originUri != null,
                "Cannot create a NavigationOrigin with a null originUri.");
        mOriginUri = originUri;
    }

    public NavigationOrigin(final Class clazz) {
        Preconditions.checkArgument(clazz != null,
                "Cannot create a NavigationOrigin with a null clazz.");
        Uri.Builder uriBuilder = new Uri.Builder().scheme("class").authority(clazz.getCanonicalName());
        mOriginUri = uriBuilder.build();
    }

    public NavigationOrigin(final Class clazz, Map<String, String> originParams) {
        Preconditions.checkArgument(clazz != null,
                "Cannot create a NavigationOrigin with a null clazz.");
        Uri.Builder uriBuilder = new Uri.Builder().scheme("class").authority(clazz.getCanonicalName());
        // Null or empty params give the same URI as the class-only constructor.
        if (null != originParams && !originParams.isEmpty()) {
            for (Map.Entry<String, String> param : originParams.entrySet()) {
                uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        mOriginUri = uriBuilder.build();
    }

    public void addToMetadata(String key, Object value) {
        mMetadata.put(key, value);
    }

    /**
     * Returns null both when the key is absent and when null was stored; a second call for the
     * same key returns null.
     */
    public Object getAndRemoveMetadata(String key) {
        if (mMetadata.containsKey(key)) {
            return mMetadata.remove(key);
        } else {
            return null;
        }
    }

    public Uri getOriginUri() {
        return mOriginUri;
    }

    @Override
    public String toString() {
        return mOriginUri.toString();
    }
}
