package com.amazon.windowshop.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A tab of the product details (photos, details, reviews, related): a button that shows whether it is the selected
 * tab.
 */
public class TabButton extends Button {

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.6f);
    }
}
