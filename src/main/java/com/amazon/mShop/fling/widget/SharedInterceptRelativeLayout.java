/*
 * Lets several InterceptHandler objects compete for the touch gestures passing through a
 * RelativeLayout. On each intercept check, handlers are polled in the order they were added. The
 * first one to claim the event becomes active, the others are cancelled, and the layout takes the
 * gesture. onTouchEvent then forwards events to the active handler alone. A child's request not to
 * be intercepted cancels every handler.
 */
package com.amazon.mShop.fling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SharedInterceptRelativeLayout extends RelativeLayout {

    private InterceptHandler mActiveInterceptor;

    /**
     * The order of addition is the polling priority; adding the same handler twice makes it polled
     * twice.
     */
    private List<InterceptHandler> mInterceptHandlers = new ArrayList<InterceptHandler>();

    public SharedInterceptRelativeLayout(Context context) {
        super(context);
    }
    public SharedInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addInterceptHandler(InterceptHandler interceptHandler) {
        mInterceptHandlers.add(interceptHandler);
    }

    public void removeInterceptHandler(InterceptHandler interceptHandler) {
        mInterceptHandlers.remove(interceptHandler);
        if (mActiveInterceptor == interceptHandler) {
            mActiveInterceptor = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;

        // Cleared on every call, so a claim lasts only while some handler keeps claiming.
        mActiveInterceptor = null;
        for (InterceptHandler interceptHandler : mInterceptHandlers) {
            if (interceptHandler.onInterceptTouchEvent(ev)) {
                mActiveInterceptor = interceptHandler;
                break;
            }
        }

        if (mActiveInterceptor != null) {
            // Example: with handlers A, B and C where B claims, A and C are cancelled and C is
            // never polled.
            for (InterceptHandler interceptHandler : mInterceptHandlers) {
                if (interceptHandler != mActiveInterceptor) {
                    interceptHandler.cancel();
                }
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child taking over the gesture cancels every handler, including the active one, though
        // mActiveInterceptor itself is left set.
        if (disallowIntercept) {
            for (InterceptHandler interceptHandler : mInterceptHandlers) {
                interceptHandler.cancel();
            }
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // With no active handler this returns false, so the layout does not consume the gesture.
        if (mActiveInterceptor != null) {
            mActiveInterceptor.onTouchEvent(event);
            handled = true;
        }

        return handled;
    }

}
