/*
 * Extends TextView to pass window attach and detach to an optional DisplayStateChangeListener as
 * onShow and onHide. A listener set while the view is already shown gets onShow at once, so it is
 * told even when attachment happened first.
 */
package com.amazon.mShop.iss.impl.display.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.iss.impl.display.listeners.DisplayStateChangeListener;

/**
 * The text of a suggestion row; tells its listener when the row comes on screen and leaves it.
 */
public class SuggestionTextView extends TextView {

    /**
     * Replacing it sends no onHide to the previous listener.
     */
    private DisplayStateChangeListener displayStateChangeListener;

    public SuggestionTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayStateChangeListener(final DisplayStateChangeListener displayStateChangeListener) {
        this.displayStateChangeListener = displayStateChangeListener;
        // isShown needs the view and all its ancestors visible and attached to a window.
        if (displayStateChangeListener != null && isShown()) {
            displayStateChangeListener.onShow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (displayStateChangeListener != null) {
            // Called after super, once the view is attached.
            displayStateChangeListener.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (displayStateChangeListener != null) {
            // Called before super, while the view is still attached.
            displayStateChangeListener.onHide();
        }
        super.onDetachedFromWindow();
    }
}
