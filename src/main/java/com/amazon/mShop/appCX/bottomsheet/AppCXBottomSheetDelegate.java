package com.amazon.mShop.appCX.bottomsheet;

/**
 * Told of a SavX bottom sheet's movements. Positions are the sheet's top edge in pixels; the
 * index is 0 when collapsed, 1 at peek and 2 when expanded, fractional in between.
 */
public interface AppCXBottomSheetDelegate {

    void onBottomSheetPositionDidChange(float position);

    void onBottomSheetWillAnimateToPosition(float position, float positionIndex);

    void onBottomSheetDidAnimateToPosition(float position, float positionIndex);

    void onBottomSheetDidDragStart();

    void onBottomSheetDidDragEnd();
}
