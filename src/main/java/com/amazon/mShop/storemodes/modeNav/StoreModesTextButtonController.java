package com.amazon.mShop.storemodes.modeNav;

import android.widget.TextView;

/**
 * A text button of the store's mode nav bar. Its text takes the store's button color, unless it
 * keeps its own, in which case that color only highlights it when pressed.
 */
public class StoreModesTextButtonController extends StoreModesButtonController {
    private final TextView mTextView;
    private final boolean mKeepTextColor;

    StoreModesTextButtonController(TextView textView, String description, boolean keepTextColor,
                                   StoreModesOnClickListener listener) {
        super(textView, description, listener);
        mTextView = textView;
        mKeepTextColor = keepTextColor;
    }

    @Override
    void refreshButtonColors(int colorValue) {
        super.refreshButtonColors(colorValue);
        if (!mKeepTextColor) {
            mTextView.setTextColor(colorValue);
        }
    }
}
