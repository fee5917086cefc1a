package com.amazon.windowshop.widget.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Wraps content in a spinner hiding layout that can be injected into a parent view.
 * When detached, the content is moved back into the injection parent.
 */
public final class InjectableSpinnerHider {

    public static interface OnDetachedListener {
    }

    /**
     * Holds the wrapped content
     */
    public FrameLayout mContentFrame;

    /**
     * The injection parent.  Null while the hider is not attached
     */
    public ViewGroup mInjectionParent;

    /**
     * Layout that hosts the content frame
     */
    public SpinnerHiderRelativeLayout mLayout;

    /**
     * The detach listener
     */
    public View.OnAttachStateChangeListener mDetachListener;

    private OnDetachedListener mDetachedListener;

    /**
     * @param context Given to all the client constructors
     */
    public InjectableSpinnerHider(Context context) {
        // The content frame fills its parent
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mContentFrame = new FrameLayout(context);
        mContentFrame.setLayoutParams(params);

        mLayout = new SpinnerHiderRelativeLayout(context);
        // Index 0 puts the content frame beneath any later-added children of the layout, since
        // those are drawn after it.
        mLayout.addView(mContentFrame, 0);

        // A window detach of either the injection parent or the layout undoes the injection.
        mDetachListener = new View.OnAttachStateChangeListener() {

            @Override
            public void onViewDetachedFromWindow(View v) {
                detach();
            }

            @Override
            public void onViewAttachedToWindow(View v) {}

        };
    }

    public boolean isAttached() {
        return mInjectionParent != null;
    }

    /**
     * Removes the listeners, moves the content back into the injection parent and hides the layout.
     */
    public final void detach() {
        // Returns at once when not attached, so a second call, such as from the other listener,
        // does nothing.
        if (isAttached()) {
            // remove any active attached listeners
            mInjectionParent.removeOnAttachStateChangeListener(mDetachListener);
            mLayout.removeOnAttachStateChangeListener(mDetachListener);

            // Only the first child is moved back. Any further children of the content frame are
            // dropped.
            View child = mContentFrame.getChildAt(0);
            mContentFrame.removeAllViews();
            
            mInjectionParent.removeAllViews();
            mInjectionParent.addView(child);
            
            // Cleared only after reparenting, so isAttached() is false from here on.
            mInjectionParent = null;


            mLayout.hide();
            if (mDetachedListener != null) {
                OnDetachedListener listener = mDetachedListener;
            }
        }
    }
}
