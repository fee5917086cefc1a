/*
 * Holds one process-wide map from feature name to lifecycle listener: a launch stores its listener
 * under the feature's name, replacing any earlier one, and the feature's fragment later reads it
 * by that same name. The ConcurrentHashMap lets these calls come from different threads without
 * extra locking.
 */
package com.amazon.mobile.ssnap;

import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * The lifecycle listener given at each feature's latest launch, read by the feature's fragment.
 */
public final class SsnapFeatureLifecycleListeners {

    private static final SsnapFeatureLifecycleListeners INSTANCE = new SsnapFeatureLifecycleListeners();

    private final Map<String, SsnapFeatureLifecycleListener> mListeners = new ConcurrentHashMap<>();

    private SsnapFeatureLifecycleListeners() {
    }

    public static SsnapFeatureLifecycleListeners getInstance() {
        return INSTANCE;
    }

    /**
     * A null listener removes the feature's listener.
     */
    public void addSsnapFeatureLifecycleListener(String featureName, @Nullable SsnapFeatureLifecycleListener listener) {
        // ConcurrentHashMap rejects null keys, so a null name is ignored here instead of throwing.
        if (featureName == null) {
            return;
        }
        // It rejects null values too, which is why a null listener is turned into a removal.
        if (listener == null) {
            mListeners.remove(featureName);
        } else {
            mListeners.put(featureName, listener);
        }
    }

    @Nullable
    public SsnapFeatureLifecycleListener getSsnapFeatureLifecycleListener(String featureName) {
        // A null name answers null, the same as a name that has no listener.
        return featureName == null ? null : mListeners.get(featureName);
    }
}
