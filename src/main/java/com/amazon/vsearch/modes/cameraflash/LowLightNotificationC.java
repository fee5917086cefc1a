/*
 * Implements the low light message by toggling a TextView's visibility: show makes it VISIBLE,
 * while cancel and reset both make it GONE.
 */
package com.amazon.vsearch.modes.cameraflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The low light message of the default modes header: a text view that is shown and hidden.
 */
public class LowLightNotificationC extends TextView implements LowLightNotification {

    public LowLightNotificationC(Context context) {
        super(context);
    }

    public LowLightNotificationC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LowLightNotificationC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean show() {
        if (isShowing()) {
            return false;
        }
        setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void cancel() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        // Any visibility other than GONE counts as showing, so an INVISIBLE view makes show()
        // return false without revealing it.
        return getVisibility() != View.GONE;
    }

    @Override
    public void reset() {
        setVisibility(View.GONE);
    }
}
