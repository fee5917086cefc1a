package com.amazon.windowshop.ui.beacon;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSUIUtils;

/**
 * Sliding pane layout that controls when drags get intercepted and processed, so the left hand nav
 * can handle its own touches while the pane is open.
 */
public final class BeaconSlidingPaneLayout extends SlidingPaneLayout {

    private GestureDetector mTapPressDetector;
    private boolean mDraggingOpen;
    private boolean mTouchDownInLeftNav;

    private static boolean DEBUG = false;
    private static final int WEBVIEW_ID = R.id.web_view;

    /**
     * While the pane is open, a tap outside the left nav closes it.
     */
    public BeaconSlidingPaneLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mTapPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                return closePane();
            }
        });
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if(DEBUG) {
            WSUIUtils.logMotionEvent("BeaconSlidingPaneLayout", event);
        }
        // A touch down near the left edge starts dragging the pane open
        if (!mDraggingOpen && !isOpen() && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() < 20.0F) {
            // Stays set until the UP or CANCEL reaches onTouchEvent, so the rest of the edge drag
            // is intercepted even though the pane is not open yet.
            mDraggingOpen = true;
        }
        // While the pane is open, every touch is intercepted. Children only get events when it is
        // closed and no edge drag is in progress.
        return (isOpen() || mDraggingOpen);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mDraggingOpen && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            mDraggingOpen = false;
        } else if (isOpen()) {
            final ViewGroup leftNav = (ViewGroup) findViewById(R.id.left_hand_nav);

            // Both flags are computed before the switch below clears mTouchDownInLeftNav on UP or
            // CANCEL, so they still reflect where the gesture began.
            final boolean cancelFromLeft = mTouchDownInLeftNav && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL);
            final boolean keepForLeft = mTouchDownInLeftNav && event.getActionMasked() == MotionEvent.ACTION_MOVE;
            if (!mTouchDownInLeftNav) {
                // the left nav handles its own touches
                mTapPressDetector.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (WSUIUtils.withinView(event, leftNav)) {
                        mTouchDownInLeftNav = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mTouchDownInLeftNav = false;
                    break;
                default:
                    // noop
            }
            // Touches inside the left nav go straight to it, and the pane's own drag handling is
            // skipped for them.
            if (WSUIUtils.withinView(event, leftNav)) {
                return leftNav.onTouchEvent(event);
            } else {
                // A gesture that started in the left nav ended outside of it
                if (cancelFromLeft) {
                    setLeftNavUnpressed(leftNav);
                }
                if (keepForLeft) {
                    // Moves that began in the left nav are consumed without sliding the pane.
                    return true;
                }
            }
        } else if (!mDraggingOpen && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Ignore moves while closed and not dragging open
            return false;
        }
        return super.onTouchEvent(event);
    }

    // Reset the pressed states of the left nav children
    private void setLeftNavUnpressed(final ViewGroup leftNav) {
        for (int i = 0; i < leftNav.getChildCount(); i++) {
            leftNav.getChildAt(i).setPressed(false);
        }
    }

    public static int getMenuWidth(final Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Half the shorter screen side, so the width is the same in both orientations; for
        // example, 1280x800 gives 400.
        int width = Math.min(size.x, size.y);
        width /= 2;
        return width;
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        View leftNav = findViewById(R.id.left_hand_nav);
        if (leftNav != null) {
            // Replaces whatever width the layout gave the left nav. This is skipped when the
            // layout has no left_hand_nav.
            SlidingPaneLayout.LayoutParams leftLayoutParams = new SlidingPaneLayout.LayoutParams(getMenuWidth(getContext()), ViewGroup.LayoutParams.MATCH_PARENT);
            leftNav.setLayoutParams(leftLayoutParams);
        }
    }
}
