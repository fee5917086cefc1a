package com.amazon.mShop.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.ui.EmberTextView;

/** Simple wrapper for embers TextView to set proper font
 *  Supports xml specific tags
 *      app:typefaceStyle="" with one of the following values
 *              - regular = 0;
 *              - bold = 1;
 *              - light = 2;
 *      app:typefaceItalic="true" if italic is needed
 */
public class NoAdjustEmberTextView extends TextView {
    /**
     * Log lines from this view appear under the EmberTextView tag, not this class's name.
     */
    private static final String TAG = EmberTextView.class.getSimpleName();
    private static final String ATTRIBUTE_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    /**
     * Indexed by style * 2 + italic, so six slots cover the three styles with and without italic.
     * The array is static and shared by every instance, so each font file is loaded at most once
     * per process.
     */
    private static Typeface[] sFontCache = new Typeface[6];

    private boolean mTypefaceItalic;
    private int mTypefaceStyle;

    // style: 0 -> Regular, 1 -> Bold, 2 -> Light
    private static final String[] FONT_NAME_PARTIAL = {"rg", "bd", "lt"};
    private static final String FONT_FILENAME_TEMPLATE = "fonts/amazonember_%s.ttf";
    private static final String ITALIC_SUFFIX = "it";

    /**
     * No attributes are read here, so the font stays the TextView default until setTypefaceStyle
     * is called.
     */
    public NoAdjustEmberTextView(final Context context) {
        super(context);
    }

    public NoAdjustEmberTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFontStyleFromAttributes(attrs);
    }

    public NoAdjustEmberTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontStyleFromAttributes(attrs);
    }

    private void applyFontStyleFromAttributes(final AttributeSet attrs) {
        // Missing attributes give regular, non-italic. A style value outside 0..2 makes
        // setTypefaceStyle throw, which fails inflation.
        int style = attrs.getAttributeIntValue(ATTRIBUTE_NAMESPACE, "typefaceStyle", 0);
        boolean italic = attrs.getAttributeBooleanValue(ATTRIBUTE_NAMESPACE, "typefaceItalic", false);
        setTypefaceStyle(style, italic);
    }

    /**
     * Called by xml inflation with typefaceStyle attribute
     * @param style integer value of enum which defines font style
     * @param italic whether the italic variant is used
     */
    public void setTypefaceStyle(final int style, final boolean italic)
    {
        if ((style >= FONT_NAME_PARTIAL.length) || style < 0)
        {
            throw new IllegalArgumentException("Style should be one of following: regular = 0, bold = 1, light = 2");
        }
        // For example, light italic (2, true) gives 2 * 2 + 1 = 5.
        int cacheKey = style * 2 + (italic ? 1 : 0);
        Typeface newFont = sFontCache[cacheKey];

        if (newFont == null)
        {
            //Generate font name
            String fontName = FONT_NAME_PARTIAL[style];
            fontName = italic ? fontName + ITALIC_SUFFIX : fontName;
            // For example, bold italic gives "fonts/amazonember_bdit.ttf".
            String filename = String.format(FONT_FILENAME_TEMPLATE, fontName);

            // Cache not hit, try to get from asset
            try
            {
                // The application context is used so the cached Typeface does not keep any view's
                // context alive.
                newFont = Typeface.createFromAsset(
                    AndroidPlatform.getInstance().getApplicationContext().getAssets(), filename);
            }
            // Default font as fall back in case build flavor does not support ember
            catch (Exception e)
            {
                DebugUtil.Log.i(TAG, String.format("Font %s couldn't be created (It might not be included in the build flavor)", filename));
                if (italic)
                {
                    newFont = Typeface.defaultFromStyle(Typeface.ITALIC);
                }
                else
                {
                    newFont = Typeface.DEFAULT;
                }
            }
            // The fallback font is cached too, so a missing asset is tried only once and not on
            // each later call.
            sFontCache[cacheKey] = newFont;
        }
        setTypeface(newFont);
        mTypefaceItalic = italic;
        mTypefaceStyle = style;
    }

    /**
     * Returns the 0..2 style index, not a Typeface style constant.
     */
    @Override
    public int getTypefaceStyle() {
       return mTypefaceStyle;
    }
}
