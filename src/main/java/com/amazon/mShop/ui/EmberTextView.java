/*
 * A TextView that loads one of six font files chosen by style and italic flag, set from layout
 * attributes or by calling setTypefaceStyle. Typefaces are kept in a static array shared by every
 * instance, so later views reuse a loaded typeface instead of reading the asset again. Every
 * typeface passes through setTypeface, where a registered FontService may adjust it before it
 * reaches TextView.
 */
package com.amazon.mShop.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.font.api.FontService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;

public class EmberTextView extends TextView {
    private static final String TAG = EmberTextView.class.getSimpleName();
    private int mTypefaceStyle;
    private boolean mTypefaceItalic;
    /**
     * Three styles times two italic states gives six cache slots.
     */
    private static final int FONT_CACHE_SIZE = 6;

    private static Typeface[] sFontCache = new Typeface[FONT_CACHE_SIZE];

    /**
     * No style attributes are read here, so the view keeps TextView's default typeface until
     * setTypefaceStyle is called.
     */
    public EmberTextView(final Context context) {
        super(context);
    }

    public EmberTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.applyFontStyleFromAttributes(attrs);
    }

    public EmberTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyFontStyleFromAttributes(attrs);
    }

    private void applyFontStyleFromAttributes(final AttributeSet attrs) {
        // Missing attributes default to regular (0) and non-italic.
        this.setTypefaceStyle(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "typefaceStyle", 0), attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "typefaceItalic", false));
    }

    public void setTypefaceStyle(int style, boolean italic) {
        if (style >= 3 || style < 0) {
            throw new IllegalArgumentException("Style should be one of following: regular = 0, bold = 1, light = 2");
        } else {
            // Cache slot: regular 0/1, bold 2/3, light 4/5; for example bold italic gives 1*2+1 =
            // 3.
            int i = (style * 2) + (italic ? 1 : 0);
            Typeface typeface;
            if (sFontCache[i] != null) {
                typeface = sFontCache[i];
            } else {
                String styleString = null;
                switch (style) {
                    case 0:
                        styleString = "rg";
                        break;
                    case 1:
                        styleString = "bd";
                        break;
                    case 2:
                        styleString = "lt";
                        break;
                }

                if (italic) {
                    styleString = styleString + "it";
                }

                // For example, bold italic resolves to fonts/amazonember_bdit.ttf.
                String fontLocation = String.format("fonts/amazonember_%s.ttf", styleString);

                try {
                    typeface = Typeface.createFromAsset(AndroidPlatform.getInstance().getApplicationContext().getAssets(), fontLocation);
                } catch (Exception e) {
                    DebugUtil.Log.i(TAG, String.format("Font %s couldn't be created (It might not be included in the build flavor)", fontLocation));
                    if (italic) {
                        typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
                    } else {
                        typeface = Typeface.DEFAULT;
                    }
                }

                // The fallback is cached as well, so a missing asset is not retried for that slot.
                sFontCache[i] = typeface;
            }

            this.setTypeface(typeface);
            this.mTypefaceItalic = italic;
            this.mTypefaceStyle = style;
        }
    }

    /**
     * Because this is final, subclasses cannot bypass the FontService adjustment; the service is
     * looked up on each call and skipped when none is registered.
     */
    public final void setTypeface(final Typeface typeface) {
        Typeface fontApplied = typeface;
        FontService fontService = ShopKitProvider.getServiceOrNull(FontService.class);
        if (fontService != null) {
            fontApplied = fontService.adjustTypeface(typeface);
        }
        super.setTypeface(fontApplied);
    }

    public int getTypefaceStyle() {
        return this.mTypefaceStyle;
    }
}
