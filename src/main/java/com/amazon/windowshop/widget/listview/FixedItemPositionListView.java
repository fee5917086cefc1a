package com.amazon.windowshop.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ListView;

/**
 * A ListView that, at each layout, asks its delegate for a row to pin at a given distance from the top.
 */
public class FixedItemPositionListView extends ListView {

    /** Tells the list which row to pin at its next layout. */
    public interface RenderDelegate {
        /**
         * @return the row position (or -1 for none) and its distance in pixels from the top of the list
         */
        Pair<Integer, Integer> getFixedItemPositionFromTop();
    }

    private RenderDelegate mRenderDelegate;

    public FixedItemPositionListView(Context context) {
        super(context);
    }

    public FixedItemPositionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedItemPositionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setRenderDelegate(RenderDelegate renderDelegate) {
        mRenderDelegate = renderDelegate;
    }

    @Override
    protected void layoutChildren() {
        if (mRenderDelegate != null) {
            Pair<Integer, Integer> fixed = mRenderDelegate.getFixedItemPositionFromTop();
            if (fixed != null && fixed.first != null && fixed.first >= 0 && fixed.first < getCount()) {
                setSelectionFromTop(fixed.first, fixed.second == null ? 0 : fixed.second);
            }
        }
        super.layoutChildren();
    }
}
