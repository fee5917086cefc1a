package com.amazon.mShop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's on/off switch with a label, declared in layouts.
 */
public class AmazonSwitchWidget extends Switch {

    public AmazonSwitchWidget(Context context) {
        super(context);
    }

    public AmazonSwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
