/*
 * A tray status view that inflates its own layout and, when shown, displays the fling-again
 * tutorial tip text. All three constructors call init, so the text view always exists before show
 * is called.
 */
package com.amazon.mShop.fling.tray;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.R;

/**
 *  A tray status view showing the fling-again tutorial tip.
 */
public class TraySingleItemView extends RelativeLayout {
    private TextView mTutorialText;

    public TraySingleItemView(Context context) {
        super(context);
        init(context);
    }

    public TraySingleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TraySingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) { // Inflate children
        inflate(context, R.layout.fling_tray_single_item_view, this);

        mTutorialText = (TextView) findViewById(R.id.fling_tray_single_item_view_text);
    }

    public void show() {
        // The text is set again on each show.
        mTutorialText.setText(R.string.tutorial_tool_tip_fling_again_message);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide( ) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }
}
