/*
 * Decides, once a fling send finishes, whether a first-fling tutorial should start. When a send
 * starts, an intercept handler added to the shared layout records any touch into mTouchOccurred.
 * When the send finishes, a background task reads a stored completed flag. Back on the main
 * thread, it tells the delegate to begin the tutorial only if that flag is false and no touch was
 * seen; otherwise it reports disqualification. Either outcome calls stopDetecting, which removes
 * the listener from the controller.
 */
package com.amazon.windowshop.fling;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.MotionEvent;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.windowshop.fling.scratchpad.ProductInfo;
import com.amazon.windowshop.fling.widget.InterceptHandler;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;

public final class FirstFlingTutorialDetector {
    final FlingController<ProductInfo> mFlingController;
    final SharedInterceptRelativeLayout mSharedInterceptLayout;
    final Delegate mDelegate;
    /**
     * Set by the intercept handler and read in onPostExecute; it is never reset, so one touch
     * disqualifies for this detector's lifetime.
     */
    boolean mTouchOccurred = false;
    final FlingListener<ProductInfo> mFlingListener = new FlingListenerAdapter<ProductInfo>() {
        @Override
        public final void onFlingSendStarted(final FlingData<ProductInfo> data, final Rect destination, final long sendDurationMs, final float distance, final FlingAnimatorSetBuilder flingAnimatorSetBuilder) {
            // Any touch while the fling is being sent disqualifies the tutorial.
            mSharedInterceptLayout.addInterceptHandler(new InterceptHandler() {
                @Override
                public final boolean onInterceptTouchEvent(final MotionEvent ev) {
                    mTouchOccurred = true;
                    // Returning false leaves the event to flow on normally; the handler only
                    // observes.
                    return false;
                }
                @Override
                public final boolean onTouchEvent(MotionEvent ev) {
                    return false;
                }
                @Override
                public final void cancel() {
                }
            });
        }

        @Override
        public final void onFlingSendFinished(final FlingData<ProductInfo> data) {
            new AsyncTask() {
                @Override
                protected final Object doInBackground(final Object[] params) {
                    // The data store read runs off the main thread; onPostExecute then casts and
                    // unboxes the result on the UI thread.
                    return AndroidPlatform.getInstance().getDataStore().getBoolean("FlingTutorial.completed");
                }
                @Override
                protected final void onPostExecute(final Object tutorialCompleted) {
                    // For example, flag false and no touch begins the tutorial, while flag true or
                    // a single touch during the send disqualifies.
                    if (!(Boolean) tutorialCompleted && !mTouchOccurred) {
                        mDelegate.onTutorialShouldBegin();
                        stopDetecting();
                    } else {
                        mDelegate.onTutorialDisqualified();
                        stopDetecting();
                    }
                }
            }.execute();
        }
    };

    public FirstFlingTutorialDetector(final SharedInterceptRelativeLayout interceptLayout, final FlingController<ProductInfo> controller, final Delegate delegate) {
        mSharedInterceptLayout = interceptLayout;
        mFlingController = controller;
        mDelegate = delegate;
    }

    /**
     * Both outcomes call this, so later fling sends trigger no further checks.
     */
    public final void stopDetecting() {
        mFlingController.removeFlingListener(mFlingListener);
    }

    public static interface Delegate {
        void onTutorialShouldBegin();
        void onTutorialDisqualified();
    }
}
