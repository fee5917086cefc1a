package com.amazon.windowshop.widget.listener;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.windowshop.util.WSUIUtils;

/**
 * Generic OnTouchListener class which emulates item pressed states on
 * Android API 15 and below. Sets the state for the first child of the
 * {@link android.view.ViewGroup ViewGroup} passed to the listener's
 * constructor only.
 * {@link com.amazon.windowshop.widget.listener.PressedStateTouchListener#needed PressedStateTouchListener.needed}
 * can be used to check whether the emulation is necessary.
 */
public final class PressedStateTouchListener implements View.OnTouchListener {

    private static boolean DEBUG = false;

    private enum State {
        UNPRESSED,
        IN_DELAY,
        PRESS_CANCELLED
    }

    private State mState;
    private Runnable mRunnable;
    private ViewGroup mGroup;
    /**
     * The pressed state appears only after this delay, so a touch that turns into a scroll within
     * 35 ms never highlights the child.
     */
    private final long PRESS_DELAY_MS = 35L;

    public PressedStateTouchListener(final ViewGroup group) {
        mState = State.UNPRESSED;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The child is pressed only if no up, cancel or exit arrived during the delay.
                // Either way the state returns to UNPRESSED so the next down can start again.
                if (mState == State.IN_DELAY) {
                    final View v = mGroup.getChildAt(0);
                    if (v != null) {
                        v.setPressed(true);
                    }
                }
                mState = State.UNPRESSED;
            }
        };
        mGroup = group;
    }

    /** @return Returns true on Android API 15 and below, where emulating pressed state is necessary. */
    public static boolean needed() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final View child = mGroup.getChildAt(0);
        if (child == null) {
            return false;
        }

        if (DEBUG) {
            WSUIUtils.logMotionEventRaw("PressedStateTouchListener", event);
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down while the state is IN_DELAY or PRESS_CANCELLED is ignored. The posted
                // runnable is never removed, and it resets the state when it runs.
                if (mState == State.UNPRESSED) {
                    mState = State.IN_DELAY;
                    v.postDelayed(mRunnable, PRESS_DELAY_MS);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                child.setPressed(false);
                if (mState == State.IN_DELAY) {
                    mState = State.PRESS_CANCELLED;
                } else {
                    mState = State.UNPRESSED;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!WSUIUtils.withinViewRaw(event, v)) {
                    child.setPressed(false);
                    if (mState == State.IN_DELAY) {
                        mState = State.PRESS_CANCELLED;
                    }
                }
                break;
        }

        // The event is never consumed, so the view's own click and scroll handling still runs.
        return false;
    }
}
