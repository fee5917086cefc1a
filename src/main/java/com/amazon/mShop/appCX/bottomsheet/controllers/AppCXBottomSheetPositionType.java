package com.amazon.mShop.appCX.bottomsheet.controllers;

// the position of the bottom sheet in snap points
public enum AppCXBottomSheetPositionType {
    EXPANDED,
    PEEK,
    COLLAPSED,
    /**
     * Reported whenever the position is not exactly one of the three layers.
     */
    UNKNOWN
}
