package com.amazon.windowshop.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A layout that can lay a progress spinner over its content: while the spinner shows, the content takes no touches.
 */
public class SpinnerHiderRelativeLayout extends RelativeLayout {

    private final FrameLayout mSpinnerFrame;

    public SpinnerHiderRelativeLayout(Context context) {
        this(context, null);
    }

    public SpinnerHiderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpinnerFrame = new FrameLayout(context);
        mSpinnerFrame.setClickable(true);
        ProgressBar spinner = new ProgressBar(context);
        mSpinnerFrame.addView(spinner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mSpinnerFrame.setVisibility(GONE);
        addView(mSpinnerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML come after the spinner: keep the spinner on top of them.
        bringChildToFront(mSpinnerFrame);
    }

    public final boolean isShowing() {
        return mSpinnerFrame.getVisibility() == VISIBLE;
    }

    public final void show() {
        bringChildToFront(mSpinnerFrame);
        mSpinnerFrame.setVisibility(VISIBLE);
    }

    public final void hide() {
        mSpinnerFrame.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isShowing() || super.onInterceptTouchEvent(event);
    }
}
