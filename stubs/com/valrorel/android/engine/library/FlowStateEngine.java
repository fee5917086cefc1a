/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library;

import android.content.Context;

import com.valrorel.android.engine.models.FlowStateEngineIO;

import java.util.Set;

/** The engine: without its native libraries it never becomes ready and processes nothing. */
public class FlowStateEngine {

    public FlowStateEngine(FlowStateEngineEventInterceptor interceptor, Context context, FlowStateEngineIO io) {
    }

    public boolean didLibrariesLoad() {
        return false;
    }

    public void setFSEModules(Set<FSEModule> modules) {
    }

    public void setPerformTracking(boolean performTracking) {
    }

    public void start() {
    }

    public void startSingleImageScanMode() {
    }

    public void stop() {
    }

    public void stopSingleImageScanMode() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public int getMinImageHeight() {
        return 0;
    }

    public int getMaxImageHeight() {
        return 0;
    }

    public FlowStateEngineMetrics getAndClearMetrics(boolean clear) {
        return new FlowStateEngineMetrics();
    }

    public void process(byte[] nv21Buffer, int width, int height, int focusLevel, int scrollLevel,
            int requestedType, int requestedArt, int requestedTypeFlags, int scrollWheelFlag,
            int clockwiseRotation, boolean isDeviceOrientationUnknown, long exposureValue) {
    }

    public void processSingleImageFrame(byte[] buffer, int width, int height, int x, int y,
            int roiWidth, int roiHeight) {
    }
}
