/*
 * A TextView that applies a font from the assets and a background, both taken from style
 * attributes. Its constructors choose default styles the same way the error button does, with the
 * V2 style when the new-font treatment is T1. initCustomAttributes reads fontFace and
 * android:background, falling back to the regular font and a transparent background. Under T1 it
 * also forces the bold V2 font onto the view whose id is error_message, and it does this on every
 * constructor path.
 */
package com.amazon.mobile.error.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mobile.error.R;
import com.amazon.platform.extension.weblab.Weblabs;

public final class AppErrorTextView extends TextView {
    public AppErrorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.appErrorTextViewStyle);
    }

    public AppErrorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if ("T1".equals(Weblabs.getWeblab(R.id.MOBILE_ERROR_DOG_PAGE_NEW_FONT).getTreatment())) {
            initCustomAttributes(context, attrs, defStyle, R.style.AppErrorTextViewStyleV2);
        } else {
            initCustomAttributes(context, attrs, defStyle, R.style.AppErrorTextViewStyle);
        }
    }

    public AppErrorTextView(final Context context, final AttributeSet attrs,
                            final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCustomAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Try to initially set the TextView's typeface to Amazon Ember font and apply the background.
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes - style used when attributes are not defined elsewhere
     */
    private void initCustomAttributes(final Context context,
                                 final AttributeSet attrs,
                                 final int defStyleAttr,
                                 final int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AppErrorTextView,
                defStyleAttr,
                defStyleRes);
        try {
            int typeFaceStrId = typedArray
                    .getResourceId(R.styleable.AppErrorTextView_fontFace, R.string.AmazonEmber_Regular);

            // Apply Custom Font changed if enabled
            if ("T1".equals(Weblabs.getWeblab(R.id.MOBILE_ERROR_DOG_PAGE_NEW_FONT).getTreatment())
                    && getId() == R.id.error_message) {
                // getId already holds the XML id at this point, because the View superclass
                // constructor reads android:id from attrs before this method runs.
                typeFaceStrId = R.string.AmazonEmber_Bold_V2;
            }
            // If loading the font fails, the helper swallows the RuntimeException and the view
            // keeps its default typeface.
            AmazonEmberTypeFaceInitializer.getInstance().setTypeFaceResource(this, typeFaceStrId);
            // The fallback color means a background is set even when the style defines none.
            setBackgroundResource(typedArray.getResourceId(R.styleable.AppErrorTextView_android_background,
                    R.color.error_bg_transparent));


        } finally {
            // Released in finally so the TypedArray is returned even when font or background setup
            // throws.
            typedArray.recycle();
        }
    }
}
