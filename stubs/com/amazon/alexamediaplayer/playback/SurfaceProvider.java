// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.view.Surface;
import android.view.SurfaceHolder;

public class SurfaceProvider {
    private final SurfaceAvailabilityNotifier mNotifier;

    public SurfaceProvider(SurfaceAvailabilityNotifier notifier) {
        mNotifier = notifier;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mNotifier.onSurfaceAvailabilityChanged(surfaceHolder == null ? null : surfaceHolder.getSurface());
    }

    public interface SurfaceAvailabilityNotifier {
        void onSurfaceAvailabilityChanged(Surface surface);
    }
}
