package com.amazon.mShop.appCX.bottomsheet.controllers;

/**
 * Told of every change of the bottom sheet's position (its top edge, in pixels).
 */
public interface AppCXBottomSheetPositionListener {

    void onBottomSheetPositionUpdate(float position);
}
