/*
 * A React view group that registers the activity's shared fling listener and hands itself and an
 * ImageView to FlingIntegration once it is set up with a product ASIN. After that it intercepts
 * every touch and records each down event for the listener. The listener manager is injected in
 * the constructor from the shared component.
 */
package com.amazon.mobile.ssnap.modules.fling;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.amazon.mShop.fling.FlingIntegration;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.util.Log;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

import javax.inject.Inject;

public class FlingRegion extends ReactViewGroup {

    private static final String TAG = FlingRegion.class.getSimpleName();

    @Inject
    ReactFlingGestureListenerManager mReactFlingGestureListenerManager;

    private ReactFlingGestureListener mReactFlingGestureListener;

    public FlingRegion(Context context) {
        super(context);
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    /**
     * Needs the themed context's base context to be a FragmentActivity; otherwise it only logs a
     * warning. When the activity has no fling controller, canListen is false and nothing is
     * stored, so touches keep their default handling.
     */
    protected void setup(final String asin, final ImageView imageView, final String refmarker) {
        ThemedReactContext context = (ThemedReactContext) getContext();
        if (context != null && context.getBaseContext() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context.getBaseContext();
            ReactFlingGestureListener reactFlingListener = mReactFlingGestureListenerManager.getReactFlingListener(fragmentActivity);

            if (reactFlingListener.canListen()) {
                reactFlingListener.startListening();
                mReactFlingGestureListener = reactFlingListener;
                FlingIntegration.hookUpProductView(fragmentActivity, imageView, this, asin, refmarker);
            }
        } else {
            Log.w(TAG, "Cannot complete setup, unexpected view context!");
        }
    }

    /**
     * Until setup succeeds, interception is left to ReactViewGroup. After that, every event is
     * intercepted by returning true, and only ACTION_DOWN is saved, so a later fling confirmation
     * can be tied to this region.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean consume = true;
        if (mReactFlingGestureListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mReactFlingGestureListener.saveTouchState(this, event);
            }
        } else {
            consume = super.onInterceptTouchEvent(event);
        }
        return consume;
    }
}
