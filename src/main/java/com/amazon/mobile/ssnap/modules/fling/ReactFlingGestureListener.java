/*
 * Connects an activity's FlingController to React touch handling. A FlingRegion records its down
 * event here, and when a fling is confirmed the listener reports a native gesture start for that
 * region through NativeGestureUtil. The state is one touched region plus a private copy of its
 * down event; it is replaced on each save and cleared on confirm, cancel or cleanup.
 * startListening dereferences the controller, so it needs canListen to be true.
 */
package com.amazon.mobile.ssnap.modules.fling;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.FlingController;
import com.amazon.mShop.fling.FlingData;
import com.amazon.mShop.fling.FlingIntegration;
import com.amazon.mShop.fling.FlingListenerAdapter;
import com.amazon.mobile.ssnap.util.Log;
import com.facebook.common.internal.Preconditions;
import com.facebook.react.uimanager.events.NativeGestureUtil;

public class ReactFlingGestureListener extends FlingListenerAdapter {

    private static final String TAG = ReactFlingGestureListener.class.getSimpleName();

    private final FlingController mFlingController;

    private FlingRegion mTouchedRegion;
    private MotionEvent mTouchDownEvent;

    private boolean mListening;

    /**
     * The controller is resolved only here. If the binding is missing or disabled, or the activity
     * has no fling fragment or controller, it stays null and canListen is false for the listener's
     * whole life.
     */
    public ReactFlingGestureListener(final FragmentActivity fragmentActivity) {
        Preconditions.checkArgument(fragmentActivity != null, "Activitiy can't be null!");

        if (FlingBindingManager.getInstance() != null
                && FlingBindingManager.getInstance().binding() != null
                && FlingBindingManager.getInstance().binding().isFeatureEnabled()
                && FlingIntegration.getFlingFragment(fragmentActivity) != null
                && FlingIntegration.getFlingFragment(fragmentActivity).getController() != null) {
            mFlingController = FlingIntegration.getFlingFragment(fragmentActivity).getController();
        } else {
            Log.d(TAG, "FlingController not found for current activity");
            mFlingController = null;
        }
    }

    protected boolean canListen() {
        return (mFlingController != null);
    }

    public void cleanup() {
        if (canListen()) {
            stopListening();
            resetTouchState();
        }
    }

    /**
     * The mListening flag keeps the listener from being added to the controller twice;
     * FlingRegion.setup checks canListen before calling this.
     */
    protected void startListening() {
        if (!mListening) {
            mListening = true;
            mFlingController.addFlingListener(this);
        }
    }

    private void stopListening() {
        if (mListening) {
            mListening = false;
            mFlingController.removeFlingListener(this);
        }
    }

    /**
     * The previous copy is recycled first. MotionEvent.obtain then takes a copy, because the
     * framework may recycle the original event after dispatch.
     */
    protected void saveTouchState(final FlingRegion flingRegion, final MotionEvent motionEvent) {
        resetTouchState();
        mTouchedRegion = flingRegion;
        mTouchDownEvent = MotionEvent.obtain(motionEvent);
    }

    private void resetTouchState() {
        if (mTouchDownEvent != null) {
            mTouchDownEvent.recycle();
            mTouchDownEvent = null;
        }
        mTouchedRegion = null;
    }

    @Override
    public void onFlingGestureConfirmed(FlingData fData) {
        // A confirmation with no saved touch only logs; otherwise the saved copy is recycled right
        // after the notification.
        if (mTouchedRegion == null) {
            Log.w(TAG, "Fling gesture confirmed but there wasn't any touchable!");
        } else {
            NativeGestureUtil.notifyNativeGestureStarted(mTouchedRegion, mTouchDownEvent);
            resetTouchState();
        }
    }

    @Override
    public void onFlingCanceled(FlingData fData) {
        resetTouchState();
    }
}
