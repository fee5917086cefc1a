/*
 * Touch listener that swaps a view's tint or text color for the highlight color on ACTION_DOWN and
 * puts the saved color back on ACTION_UP or ACTION_CANCEL. mPressed pairs each press with a single
 * release. The saved filter or text colors are captured at press time, so the release restores
 * what the view showed before the touch. Each instance holds only one saved state at a time.
 */
package com.amazon.mShop.storemodes.modeNav;

import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a store button (icon or text) in its highlight color while it is pressed, and restores its
 * own color on release. The touch is not consumed, so the button's click listener still runs.
 */
public class StoreModesOnTouchListener implements View.OnTouchListener {
    /**
     * Not final, so setHighlightColor can change it; a new value takes effect from the next press.
     */
    private int mHighlightColor;
    private ColorFilter mSavedColorFilter;
    private ColorStateList mSavedTextColors;
    /**
     * Stops a second DOWN without a release from overwriting the saved color with the highlight
     * itself.
     */
    private boolean mPressed;

    public StoreModesOnTouchListener(int highlightColor) {
        mHighlightColor = highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        mHighlightColor = highlightColor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked strips the pointer index. Moves and additional pointers fall through to
        // default and change nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                press(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(view);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // receives it.
        return false;
    }

    private void press(View view) {
        if (mPressed) {
            return;
        }
        mPressed = true;
        if (view instanceof ImageView) {
            // May be null when the icon has no tint; setColorFilter(null) on release then removes
            // the highlight.
            mSavedColorFilter = ((ImageView) view).getColorFilter();
            ((ImageView) view).setColorFilter(mHighlightColor, PorterDuff.Mode.SRC_ATOP);
        } else if (view instanceof TextView) {
            mSavedTextColors = ((TextView) view).getTextColors();
            ((TextView) view).setTextColor(mHighlightColor);
        }
    }

    private void release(View view) {
        if (!mPressed) {
            return;
        }
        mPressed = false;
        // Text colors are put back only if some were saved at press time.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(mSavedColorFilter);
        } else if (view instanceof TextView && mSavedTextColors != null) {
            ((TextView) view).setTextColor(mSavedTextColors);
        }
    }
}
