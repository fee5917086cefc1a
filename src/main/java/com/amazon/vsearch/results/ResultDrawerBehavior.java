package com.amazon.vsearch.results;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.vsearch.modes.ui.BottomSheetBehavior;

/**
 * Bottom sheet behavior of the results drawer: touches below are blocked while it shows.
 */
public class ResultDrawerBehavior<V extends View> extends BottomSheetBehavior<V> {

    public ResultDrawerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean blocksInteractionBelow(CoordinatorLayout parent, V child) {
        return getState() != STATE_HIDDEN;
    }
}
