/*
 * Shows a single text message inside an inflated layout and switches the view's visibility. Each
 * constructor funnels into init, so the message view exists before show is called.
 */
package com.amazon.mShop.fling.tray;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.R;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TrayTransitionView extends LinearLayout {

    private TextView mMessage;

    public TrayTransitionView(Context context) {
        super(context);
        init(context);
    }

    public TrayTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrayTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view, so the lookup below searches its new children.
        inflate(context, R.layout.fling_tray_transition_view, this);
        mMessage = findViewById(R.id.fling_tray_transition_view_message);
    }

    public void show(String message) {
        mMessage.setText(message);
        setVisibility(VISIBLE);
    }
    // Uses INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
    public void hide() {
        setVisibility(INVISIBLE);
    }
}
