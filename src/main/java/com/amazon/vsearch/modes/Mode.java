/*
 * Holds one mode's configuration as final values copied out of a styled attribute array in the
 * constructor. After construction a Mode never changes, and each getter only returns what was
 * read.
 */
package com.amazon.vsearch.modes;

import android.content.Context;
import android.content.res.TypedArray;

import com.amazon.vsearch.modes.listeners.ModesCommonListeners;

/**
 * One visual search mode, read from a mode element of the modes XML (R.styleable.VisualSearchMode).
 * The TypedArray is recycled by the caller right after construction, so every value is copied here.
 */
public class Mode {

    private final String mModeId;
    private final String mModeName;
    private final String mModeNameV2;
    private final String mModeHelpValue;
    private final String mFragmentClassName;
    private final String mMetricsKey;
    private final String mModeDeeplinkKey;
    private final int mHintNumber;
    private final boolean mModeEnabled;
    private final boolean mZoomSupported;
    private final boolean mGalleryShareSupported;
    private final boolean mStyle;
    private final boolean mStyleSnap;
    private final boolean mCameraSearch;
    private final boolean mBarcodeScanner;

    /**
     * String attributes come back null when the mode element leaves them out, so any of the String
     * getters may return null.
     */
    public Mode(Context context, TypedArray a, ModesCommonListeners modesCommonListeners) {
        mModeId = a.getString(R.styleable.VisualSearchMode_modeId);
        mModeName = a.getString(R.styleable.VisualSearchMode_modeName);
        mModeNameV2 = a.getString(R.styleable.VisualSearchMode_modeNameV2);
        mModeHelpValue = a.getString(R.styleable.VisualSearchMode_modeHelpValue);
        mFragmentClassName = a.getString(R.styleable.VisualSearchMode_fragmentClassName);
        mMetricsKey = a.getString(R.styleable.VisualSearchMode_metricsKey);
        mModeDeeplinkKey = a.getString(R.styleable.VisualSearchMode_modeDeeplinkKey);
        // A missing hint number reads as 0.
        mHintNumber = a.getInt(R.styleable.VisualSearchMode_hintNumber, 0);
        // A mode counts as enabled unless its element sets modeEnabled to false. Every feature
        // flag below works the other way and is false when omitted.
        mModeEnabled = a.getBoolean(R.styleable.VisualSearchMode_modeEnabled, true);
        mZoomSupported = a.getBoolean(R.styleable.VisualSearchMode_zoomSupported, false);
        mGalleryShareSupported = a.getBoolean(R.styleable.VisualSearchMode_galleryShareSupported, false);
        mStyle = a.getBoolean(R.styleable.VisualSearchMode_isStyle, false);
        mStyleSnap = a.getBoolean(R.styleable.VisualSearchMode_isStyleSnap, false);
        mCameraSearch = a.getBoolean(R.styleable.VisualSearchMode_isCameraSearch, false);
        mBarcodeScanner = a.getBoolean(R.styleable.VisualSearchMode_isBarcodeScanner, false);
    }

    public String getModeId() {
        return mModeId;
    }

    public String getModeName() {
        return mModeName;
    }

    public String getModeNameV2() {
        return mModeNameV2;
    }

    public String getModeHelpValue() {
        return mModeHelpValue;
    }

    /**
     * This is whatever class name string the XML holds, so the compiler does not check it against
     * real classes.
     */
    public String getFragmentClassName() {
        return mFragmentClassName;
    }

    public String getMetricsKey() {
        return mMetricsKey;
    }

    public String getModeDeeplinkKey() {
        return mModeDeeplinkKey;
    }

    public int getHintNumber() {
        return mHintNumber;
    }

    public boolean isModeEnabled() {
        return mModeEnabled;
    }

    public boolean isZoomSupported() {
        return mZoomSupported;
    }

    public boolean isGalleryShareSupported() {
        return mGalleryShareSupported;
    }

    public boolean isStyle() {
        return mStyle;
    }

    public boolean isStyleSnap() {
        return mStyleSnap;
    }

    public boolean isCameraSearch() {
        return mCameraSearch;
    }

    public boolean isBarcodeScanner() {
        return mBarcodeScanner;
    }
}
