/*
 * Lets several registered intercept handlers compete for one touch stream inside a RelativeLayout.
 * On each intercept check, the handlers are asked in the order they were added. The first one that
 * returns true becomes the active interceptor, and every other handler is cancelled. The layout
 * then claims the gesture and forwards its later touch events to that handler alone. A child that
 * disallows interception cancels all handlers.
 */
package com.amazon.windowshop.fling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Relative layout that arbitrates between several intercept handlers which
 * wish to intercept the chain of touch events.
 */
public class SharedInterceptRelativeLayout extends RelativeLayout {

    /**
     * Handler that claimed the current gesture, or null; onTouchEvent forwards events only to it.
     */
    private InterceptHandler mActiveInterceptor;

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

    public final void addInterceptHandler(InterceptHandler interceptHandler) {
        mInterceptHandlers.add(interceptHandler);
    }

    public final void removeInterceptHandler(InterceptHandler interceptHandler) {
        mInterceptHandlers.remove(interceptHandler);
        // Clearing it stops onTouchEvent from forwarding to a handler that is no longer
        // registered.
        if (mActiveInterceptor == interceptHandler) {
            mActiveInterceptor = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //Start by assuming innocent
        mActiveInterceptor = null;

        //One interceptor will win
        for (InterceptHandler interceptHandler : mInterceptHandlers) {
            // Example: with A, B and C added in that order and B returning true, C is never asked,
            // B becomes active, and A and C are cancelled.
            if (interceptHandler.onInterceptTouchEvent(ev)) {
                mActiveInterceptor = interceptHandler;
                break;
            }
        }

        //All non active listeners are cancelled
        boolean result;
        if (mActiveInterceptor != null) {
            result = true;
            for (InterceptHandler interceptHandler : mInterceptHandlers) {
                if (interceptHandler != mActiveInterceptor) {
                    interceptHandler.cancel();
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child asking to keep the gesture cancels every handler; the flag is still passed on to
        // the parent.
        if (disallowIntercept) {
            for (InterceptHandler interceptHandler : mInterceptHandlers) {
                interceptHandler.cancel();
            }
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (mActiveInterceptor != null) {
            mActiveInterceptor.onTouchEvent(event);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
