/*
 * An edit text that shows a clear button at its end while it holds text and the button is enabled.
 * Tapping that button empties it, and Enter passes its trimmed text to a DoSearchListener. A
 * private watcher added in the constructor redraws the button on every change. The overridden add
 * and remove methods keep track of the last watcher that callers added.
 */
package com.amazon.mShop.searchentry.impl.display.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.amazon.mShop.searchentry.impl.R;

/**
 * The search box of the search entry screen: an edit text with a clear button at its end (shown
 * while it has text) that searches when Enter is pressed.
 */
public class SearchEntryEditText extends EditText {

    /**
     * Told to search for the box's text.
     */
    public interface DoSearchListener {
        void doSearch(String query);
    }

    private DoSearchListener doSearchListener;
    private TextWatcher textChangedListener;
    /**
     * Off by default, so the button stays hidden until enableClearTextButton(true).
     */
    private boolean clearTextButtonEnabled;
    private final Drawable clearTextButton;

    public SearchEntryEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        clearTextButton = context.getResources().getDrawable(R.drawable.search_entry_clear_text);
        // Calls super directly so this internal watcher is not stored as textChangedListener,
        // which the overriding addTextChangedListener would do.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                updateClearTextButton();
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    public void setDoSearchListener(final DoSearchListener doSearchListener) {
        this.doSearchListener = doSearchListener;
    }

    /**
     * Redraws at once, so enabling the button on a box that already has text shows it without
     * waiting for the next edit.
     */
    public void enableClearTextButton(final boolean enabled) {
        clearTextButtonEnabled = enabled;
        updateClearTextButton();
    }

    public void setClearTextButtonPadding(final int left, final int right) {
        // One gap applies between the text and every drawable, equal to left plus right; 8 and 12
        // give 20.
        setCompoundDrawablePadding(left + right);
    }

    /** @return the text watcher added last (the one that drives the suggestions) */
    public TextWatcher getTextChangedListener() {
        return textChangedListener;
    }

    @Override
    public void addTextChangedListener(final TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        // Only the latest watcher is kept; after a second add, the first stays registered but is
        // no longer tracked.
        textChangedListener = watcher;
    }

    @Override
    public void removeTextChangedListener(final TextWatcher watcher) {
        super.removeTextChangedListener(watcher);
        // The reference is cleared only when the removed watcher is the tracked one.
        if (watcher == textChangedListener) {
            textChangedListener = null;
        }
    }

    private void updateClearTextButton() {
        // The end slot holds the button only when it is enabled and the text is non-empty;
        // otherwise null removes it.
        final Drawable end = clearTextButtonEnabled && !TextUtils.isEmpty(getText()) ? clearTextButton : null;
        final Drawable[] current = getCompoundDrawablesRelative();
        // Start, top and bottom drawables are kept as they are, so a start icon survives each
        // redraw.
        setCompoundDrawablesRelativeWithIntrinsicBounds(current[0], current[1], end, current[3]);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final Drawable end = getCompoundDrawablesRelative()[2];
        // A release counts as a tap on the button when x lies within the icon's width of the right
        // padding edge: width 400, right padding 10 and icon 40 mean x >= 350.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            // Emptying the text fires the internal watcher, which then removes the button.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Enter on text of only spaces falls through to the default handling; a query that is
        // passed on is trimmed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && doSearchListener != null && getText() != null
                && !TextUtils.isEmpty(getText().toString().trim())) {
            doSearchListener.doSearch(getText().toString().trim());
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
