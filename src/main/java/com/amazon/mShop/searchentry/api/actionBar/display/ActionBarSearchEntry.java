/*
 * Declares what an action bar search box must offer: setting keywords, hint and search URL,
 * showing or hiding the keyboard, registering a submit or a focus listener, and reporting the
 * box's place on screen. Subclasses supply all behaviour; this class only hands its constructor
 * arguments to RelativeLayout.
 */
package com.amazon.mShop.searchentry.api.actionBar.display;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amazon.mShop.searchentry.api.actionBar.listeners.ActionBarSearchEntryListener;

/**
 * The search box that sits in the action bar, with its suggestions drop-down.
 */
public abstract class ActionBarSearchEntry extends RelativeLayout {

    public ActionBarSearchEntry(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setKeywords(String keywords);

    public abstract void displayKeyboard();

    public abstract void dismissKeyboard();

    public abstract void setListener(ActionBarSearchEntryListener searchEntryListener);

    /**
     * Overload taking the view's focus listener type; a caller passing a bare null must cast it to
     * choose between the two setListener methods.
     */
    public abstract void setListener(OnFocusChangeListener onFocusChangeListener);

    public abstract ActionBarSearchBoxInfo getSearchBoxInfo();

    public abstract void setHint(String hintText);

    public abstract void setSearchUrl(String searchUrl);
}
