/*
 * Shows a clear mark in the end compound-drawable slot whenever clearing is enabled and the field
 * holds text, and empties the field when a touch is released over that mark. Both constructors add
 * a text watcher that calls updateClearButton after every edit. enableClearTextButton calls it
 * again when the flag changes, so the mark always follows both the flag and the text.
 */
package com.amazon.mShop.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field that, when its clear button is enabled, shows a clear mark at its end while it
 * holds text; a touch on the mark empties the field.
 */
public class ClearableEditText extends EditText {

    /**
     * False until enableClearTextButton(true) is called, so a new field shows no mark even when it
     * holds text.
     */
    private boolean mClearTextButtonEnabled;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    public void enableClearTextButton(boolean enabled) {
        mClearTextButtonEnabled = enabled;
        updateClearButton();
    }

    public boolean isClearTextButtonShown() {
        // Index 2 is the end slot in start, top, end, bottom order.
        return getCompoundDrawablesRelative()[2] != null;
    }

    private void updateClearButton() {
        // Setting the drawables also clears the start, top and bottom slots.
        boolean show = mClearTextButtonEnabled && getText().length() > 0;
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                show ? getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release. In RTL the end is on the left, so x must fall within the end
        // padding plus the mark's width. For example, width 400, padding 10 and mark 48 in LTR
        // require x >= 342.
        if (isClearTextButtonShown() && event.getAction() == MotionEvent.ACTION_UP
                && (getLayoutDirection() == LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingEnd() + getCompoundDrawablesRelative()[2].getIntrinsicWidth()
                        : event.getX() >= getWidth() - getPaddingEnd() - getCompoundDrawablesRelative()[2].getIntrinsicWidth())) {
            // Emptying the text fires the watcher, which removes the mark.
            setText("");
            // Returning here skips the base class's handling of this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
