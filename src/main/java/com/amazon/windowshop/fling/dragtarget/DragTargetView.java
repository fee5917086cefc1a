package com.amazon.windowshop.fling.dragtarget;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.windowshop.fling.widget.DragTarget;

/**
 * The drag target of the fling screen's layout (remove, move to a wish list), as a {@link DragTarget}.
 */
public class DragTargetView extends DragTarget {

    public DragTargetView(Context context) {
        super(context);
    }

    public DragTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
