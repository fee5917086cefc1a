/*
 * Keeps one ReactFlingGestureListener per activity, keyed by the activity's hashCode, so every
 * FlingRegion in the same activity gets the same listener. Both methods are synchronized on the
 * manager, and the map is created lazily on the first lookup.
 */
package com.amazon.mobile.ssnap.modules.fling;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

import javax.inject.Singleton;

@Singleton
public class ReactFlingGestureListenerManager {

    private HashMap<Integer, ReactFlingGestureListener> mActiveFlingListeners;

    public synchronized ReactFlingGestureListener getReactFlingListener(final FragmentActivity fragmentActivity) {
        ReactFlingGestureListener reactFlingGesturelistener;

        if (mActiveFlingListeners == null) {
            mActiveFlingListeners = new HashMap<>();
        }

        int fragmentActivityHashCode = fragmentActivity.hashCode();

        if (mActiveFlingListeners.containsKey(fragmentActivityHashCode)) {
            reactFlingGesturelistener = mActiveFlingListeners.get(fragmentActivityHashCode);
        } else {
            reactFlingGesturelistener = new ReactFlingGestureListener(fragmentActivity);
            mActiveFlingListeners.put(fragmentActivityHashCode, reactFlingGesturelistener);
        }

        return reactFlingGesturelistener;
    }

    /**
     * Does nothing when the activity has no entry. Before an entry is removed, cleanup unregisters
     * the listener from its controller and recycles any saved down event.
     */
    public synchronized void destroyFlingListenerForActivity(final FragmentActivity fragmentActivity) {
        int fragmentActivityHashCode = fragmentActivity.hashCode();

        if (mActiveFlingListeners != null && mActiveFlingListeners.containsKey(fragmentActivityHashCode)) {
            // Only an activity that is finishing or being recreated for a configuration change is
            // cleaned up and removed; other calls change nothing.
            if (fragmentActivity.isFinishing() || fragmentActivity.isChangingConfigurations()) {
                mActiveFlingListeners.get(fragmentActivityHashCode).cleanup();

                mActiveFlingListeners.remove(fragmentActivityHashCode);
            }
        }
    }
}
