package com.amazon.mShop.appCX.bottomsheet.config;

/**
 * The heights a bottom sheet opens at, as fractions of the screen's height.
 */
public enum AppCXBottomSheetHeight {
    MEDIUM(0.5f),
    LARGE(0.9f);

    private final float mHeightFraction;

    AppCXBottomSheetHeight(final float heightFraction) {
        mHeightFraction = heightFraction;
    }

    public float getHeightFraction() {
        return mHeightFraction;
    }
}
