package com.amazon.mShop.wonderland;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class WDCContent extends RelativeLayout {
    private GestureDetector mWDCContentTouchDetector;

    private WDCContentEventListener mWDCContentEventListener;

    /**
     * Constructor for a {@link WDCContent}
     */
    public WDCContent(Context context) {
        super(context);
    }

    /**
     * Constructor for a {@link WDCContent}
     */
    public WDCContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor for a {@link WDCContent}
     */
    public WDCContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This method initializes the gesture listeners for this view
     */
    public void initializeGestureListeners() {
        // Must run before the first touch reaches this view, since the touch listener calls the
        // detector without a null check.
        mWDCContentTouchDetector = new GestureDetector(getContext(), new WDCContentGestureListener());
        this.setOnTouchListener(mWDCCardViewTouchListener);
    }

    /**
     * Intercepts touch events when the listener reports an offscreen card click
     *
     * @param ev The ev of the motion event. {@link MotionEvent}
     * @return Whether the touch event is intercepted
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from child views and sends it to this view's own
        // touch handling. With no listener set, touches are never intercepted.
        return checkOffscreenCardClicked();
    }

    /*
     * This is the onTouchListener associated with this view. It passes the touch events on to the gesture detector
     * to be captured as specific gestures
     */
    private View.OnTouchListener mWDCCardViewTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mWDCContentTouchDetector.onTouchEvent(event);
        }
    };

    /*
     * This is a gesture listener that listens for specific gestures on this view. e.g. single tap, double tap, etc.
     */
    class WDCContentGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This fires only once the double-tap timeout has passed, so a second tap inside that
            // window cancels the click.
            return onContentClicked();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the detector receiving the rest of the gesture. Without
            // it, onSingleTapConfirmed would never be called.
            return true;
        }
    }

    /*
     * This method handles the case where the card itself is clicked
     * @return boolean for whether the click was handled or not
     */
    private boolean onContentClicked() {
        // With no listener set, the click is reported as not handled.
        return mWDCContentEventListener != null && mWDCContentEventListener.onWDCContentClicked(this);
    }

    /**
     * Detects touch on the card offscreen
     */
    private boolean checkOffscreenCardClicked() {
        return mWDCContentEventListener != null && mWDCContentEventListener.checkOffscreenWDCContentClicked(this);
    }

    public void handleClick() {

    }

    /**
     * This is an interface that clients of this view can implement to receive callbacks for events
     * handled by this view.
     */
    public interface WDCContentEventListener {
        boolean onWDCContentClicked(WDCContent source);

        boolean checkOffscreenWDCContentClicked(WDCContent source);
    }

    /**
     * Passing null clears the callbacks, and touches then go unhandled.
     */
    public void setWDCContentEventListener(WDCContentEventListener wdcContentEventListener) {
        this.mWDCContentEventListener = wdcContentEventListener;
    }
}
