/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library;

import android.util.Log;

import com.valrorel.android.engine.library.events.FlowErrorEvent;

import java.util.Collections;
import java.util.Set;

/** Sits between the engine and a mode: the modules to run, and the engine's events. */
public class FlowStateEngineEventInterceptor {

    private static final String TAG = FlowStateEngineEventInterceptor.class.getSimpleName();

    /** Told when the engine answered a single image scan. */
    public interface DecodeCompleteListener {
        void onDecodeResponseComplete();
    }

    private final FlowStateEngineProvider mProvider;
    private final DecodeCompleteListener mDecodeCompleteListener;

    public FlowStateEngineEventInterceptor(FlowStateEngineProvider provider, DecodeCompleteListener listener) {
        mProvider = provider;
        mDecodeCompleteListener = listener;
    }

    public Set<FSEModule> getFseModules() {
        return Collections.emptySet();
    }

    public boolean shouldPerformTracking() {
        return false;
    }

    public void onEngineReady() {
    }

    public void onReceiveFrame() {
    }

    public void onError(FlowErrorEvent errorEvent) {
        Log.w(TAG, "Flow state engine error: " + errorEvent);
    }
}
