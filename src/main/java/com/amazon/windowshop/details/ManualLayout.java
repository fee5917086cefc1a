package com.amazon.windowshop.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A layout that places its children itself, by position and size, once for landscape and once for portrait: each
 * time its size changes it calls the layout of its orientation with its new size.
 */
public abstract class ManualLayout extends RelativeLayout implements ManualOrientationChange {

    public ManualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        if (w > h) {
            loadLandscapeLayout(w, h);
        } else {
            loadPortraitLayout(w, h);
        }
        // The children's new places take effect in the layout pass that this asks for.
        requestLayout();
    }

    /** Moves the view to the given left and top, keeping its size. */
    protected final void moveView(View view, int left, int top) {
        final ViewGroup.LayoutParams current = view.getLayoutParams();
        moveView(view, current == null ? LayoutParams.WRAP_CONTENT : current.width,
                current == null ? LayoutParams.WRAP_CONTENT : current.height, left, top);
    }

    /** Gives the view the given width and height (or a LayoutParams constant) at the given left and top. */
    protected final void moveView(View view, int width, int height, int left, int top) {
        final LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_TOP);
        view.setLayoutParams(params);
    }
}
