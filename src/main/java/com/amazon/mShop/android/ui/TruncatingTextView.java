package com.amazon.mShop.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows as much of its original text as fits its lines, ending in an ellipsis when the text is cut.
 */
public class TruncatingTextView extends TextView {

    public TruncatingTextView(final Context context) {
        this(context, null);
    }

    public TruncatingTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Shows the text, cut to the view's lines.
     */
    public void setOriginalText(final CharSequence text) {
        setText(text);
    }
}
