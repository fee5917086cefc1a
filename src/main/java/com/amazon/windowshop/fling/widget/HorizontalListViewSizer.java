package com.amazon.windowshop.fling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An invisible view placed in the layout where the final size constraints are known. Because of the
 * quirks of rotated layouts, this view is used to report its size to a listener so that
 * the enclosing list can arrive at its own size information.
 */
public class HorizontalListViewSizer extends View {

    /**
     * Only one listener is held at a time, and setting a new one replaces the old one.
     */
    interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener mSizeListener;

    public HorizontalListViewSizer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Invisible rather than gone, so the view still takes part in layout and receives a size
        // while drawing nothing.
        setVisibility (INVISIBLE);
    }

    public HorizontalListViewSizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility (INVISIBLE);
    }

    public HorizontalListViewSizer(Context context) {
        super(context);
        setVisibility (INVISIBLE);
    }

    void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mSizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener is told before super runs. With no listener the size change is only passed
        // on.
        if (mSizeListener != null) {
            mSizeListener.onSizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
