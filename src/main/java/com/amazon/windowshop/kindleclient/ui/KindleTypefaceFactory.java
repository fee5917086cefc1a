/*
 * Hands out the device's typefaces, loading each one on first request and caching it in its own
 * field so later calls return the same object. Two faces come from AmazonInternalHelper and the
 * rest are read from font files under /system/fonts. The normal Ember face reuses the light one
 * rather than loading a file of its own, so both getters return the same object.
 */
package com.amazon.windowshop.kindleclient.ui;

import android.amazon.res.AmazonInternalHelper;
import android.graphics.Typeface;

import com.amazon.windowshop.ui.TypefaceFactory;

public class KindleTypefaceFactory implements TypefaceFactory {

    /**
     * Cached faces: each field stays null until its getter first runs, and nothing here resets it
     * afterwards.
     */
    private Typeface mLtBoldTypeface;
    private Typeface mNeLightTypeface;
    private Typeface mMYingHeiSTypeface;

    private Typeface mTBGothicMedTypeface;

    private Typeface mGNOLight, mGNOBold, mGNOItalic;

    @Override
    public final Typeface getLtBoldTypeface() {
        if (mLtBoldTypeface == null) {
            mLtBoldTypeface = AmazonInternalHelper.Typeface.HELVETICA_LT_75Bold();
        }
        return mLtBoldTypeface;
    }

    @Override
    public final Typeface getNeLightTypeface() {
        if (mNeLightTypeface == null) {
            mNeLightTypeface = AmazonInternalHelper.Typeface.HELVETICA_NE_LT_45Light();
        }
        return mNeLightTypeface;
    }

    @Override
    public final Typeface getMYingHeiSTypeface() {
        if (mMYingHeiSTypeface == null) {
            // The font is read from the device path here, and the result is cached only in this
            // field, so each factory instance reads the file once.
            mMYingHeiSTypeface = Typeface.createFromFile("/system/fonts/MYingHeiSMedium.ttf");
        }
        return mMYingHeiSTypeface;
    }

    @Override
    public final Typeface getTBGothicMedTypeface() {
        if (mTBGothicMedTypeface == null) {
            mTBGothicMedTypeface = Typeface.createFromFile("/system/fonts/TBGothicMed_213.ttf");
        }
        return mTBGothicMedTypeface;
    }

    @Override
    public final Typeface getGNOLightTypeface() {
        if (mGNOLight == null) {
            mGNOLight = Typeface.createFromFile("/system/fonts/Amazon-Ember-Light.ttf");
        }
        return mGNOLight;
    }

    @Override
    public final Typeface getGNOBoldTypeface() {
        if (mGNOBold == null) {
            mGNOBold = Typeface.createFromFile("/system/fonts/Amazon-Ember-Bold.ttf");
        }
        return mGNOBold;
    }

    @Override
    public final Typeface getGNOItalicTypeface() {
        if (mGNOItalic == null) {
            mGNOItalic = Typeface.createFromFile("/system/fonts/Amazon-Ember-LightItalic.ttf");
        }
        return mGNOItalic;
    }

    /** The device carries no regular Ember weight; its light face is the plain one. */
    @Override
    public final Typeface getGNONormalTypeface() {
        return getGNOLightTypeface();
    }
}
