package com.amazon.mShop.fling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Invisible placeholder view for HorizontalListView. This view is laid out in the hierarchy like what you want
 * the ListView to look like after applying the rotation. Then the ListView takes its width/height from this
 * object via OnSizeChangedListener.
 */
public class HorizontalListViewSizer extends View {

    private OnSizeChangedListener mSizeListener;

    public HorizontalListViewSizer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HorizontalListViewSizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalListViewSizer(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The view is made INVISIBLE rather than GONE so it still takes part in layout and
        // receives a size.
        setVisibility(View.INVISIBLE);
    }

    interface OnSizeChangedListener {
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Only one listener is kept. Setting a new one replaces the old, and null detaches it.
     */
    void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mSizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener runs before super, and receives the raw new and old sizes.
        if (mSizeListener != null) {
            mSizeListener.onSizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
