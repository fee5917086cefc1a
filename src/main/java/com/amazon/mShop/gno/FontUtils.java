package com.amazon.mShop.gno;

import android.graphics.Typeface;

import com.amazon.mShop.platform.AndroidPlatform;
import com.google.common.base.Optional;

public class FontUtils {

    /**
     * Returns Amazon Ember Regular Font if available, Optional of empty otherwise.
     *
     * @return Amazon Ember regular font
     */
    public static Optional<Typeface> getAmazonEmberRegularFont() {
        return Holder.mRegularFontOptional;
    }

    /**
     * Returns Amazon Ember Light Italic font if available, Optional of empty otherwise.
     *
     * @return Amazon Ember light italic font
     */
    public static Optional<Typeface> getAmazonEmberLightItalicFont() {
        return Holder.mLightItalicFontOptional;
    }

    /**
     * Returns Amazon Ember Light font if available, Optional of empty otherwise.
     *
     * @return Amazon Ember Light font
     */
    public static Optional<Typeface> getAmazonEmberLightFont() {
        return Holder.mLightFontOptional;
    }

    /**
     * The fonts load on the first call to any getter. All three load together, once, because class
     * initialization runs only once even with concurrent callers.
     */
    private static class Holder {
        static Optional<Typeface> mRegularFontOptional = createTypeface("amazonember_rg");
        static Optional<Typeface> mLightFontOptional = createTypeface("amazonember_lt");
        static Optional<Typeface> mLightItalicFontOptional = createTypeface("amazonember_ltit");

        /**
         * fileName is a base name, so "amazonember_rg" reads fonts/amazonember_rg.ttf from assets.
         * Any failure becomes absent instead of an exception, so the getters never throw and the
         * result is fixed for the life of the process.
         */
        private static Optional<Typeface> createTypeface(String fileName) {
            Optional<Typeface> fontOptional;
            try {
                fontOptional = Optional.of(Typeface.createFromAsset(AndroidPlatform.getInstance().getApplicationContext().getAssets(), String
                        .format("fonts/%s.ttf", fileName)));
            } catch (Exception e) {
                // may throw RuntimeException if device does not support the font
                fontOptional = Optional.absent();
            }

            return fontOptional;
        }
    }
}
