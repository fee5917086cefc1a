/*
 * A Button that applies a font from the app's assets, chosen through a style attribute. The
 * two-argument constructor delegates with the appErrorButtonStyle theme attribute. The
 * three-argument constructor picks the V2 or the original default style, depending on whether the
 * new-font experiment's treatment is T1. The four-argument constructor uses the caller's style
 * resource as given. Every path then reads fontFace, which defaults to the regular font string,
 * and hands it to the typeface helper.
 */
package com.amazon.mobile.error.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.amazon.mobile.error.R;
import com.amazon.platform.extension.weblab.Weblabs;

public class AppErrorButton extends Button {

    public AppErrorButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.appErrorButtonStyle);
    }

    public AppErrorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if ("T1".equals(Weblabs.getWeblab(R.id.MOBILE_ERROR_DOG_PAGE_NEW_FONT).getTreatment())) {
            initCustomAttributes(context, attrs, defStyle, R.style.AppErrorButtonStyleV2);
        } else {
            initCustomAttributes(context, attrs, defStyle, R.style.AppErrorButtonStyle);
        }
    }

    public AppErrorButton(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCustomAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initCustomAttributes(final Context context,
                                        final AttributeSet attrs,
                                        final int defStyleAttr,
                                        final int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.AppErrorButton,
                        defStyleAttr,
                        defStyleRes);
        try {
            // fontFace holds a string resource id whose text is the font file name, which the
            // helper prefixes with the fonts folder.
            int typeFaceStrId = typedArray
                    .getResourceId(R.styleable.AppErrorButton_fontFace, R.string.AmazonEmber_Regular);
            AmazonEmberTypeFaceInitializer.getInstance().setTypeFaceResource(this, typeFaceStrId);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading or setting the
            // font throws; it must not be read after this.
            typedArray.recycle();
        }
    }
}
