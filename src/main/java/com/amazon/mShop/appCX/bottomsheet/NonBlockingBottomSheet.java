package com.amazon.mShop.appCX.bottomsheet;

import android.content.res.Resources;

import com.amazon.mShop.appCX.bottomsheet.config.AppCXPersistentBottomSheetConfig;
import com.amazon.mShop.appCX.chrome.AppCXChromeExtension;
import com.amazon.mShop.rendering.FragmentGenerator;

/**
 * The chrome extension of the non-blocking bottom sheet: a persistent sheet (the bottom tabs stay
 * visible and usable) that a web page opens and closes. Registered under
 * AppCXChromeExtension.NON_BLOCKING_BOTTOM_SHEET (its toString).
 */
public class NonBlockingBottomSheet {

    private final AppCXBottomSheetController mController;
    private boolean mShown;

    public NonBlockingBottomSheet() {
        this(AppCXBottomSheetController.getInstance());
    }

    NonBlockingBottomSheet(final AppCXBottomSheetController controller) {
        mController = controller;
    }

    /**
     * @return true when this extension's sheet is on screen
     */
    public boolean isVisible() {
        return mShown && mController.isPresented();
    }

    /**
     * @param heightDp the sheet's height, or null for the default height
     * @return false if the sheet could not be shown (another sheet is up, or no activity)
     */
    public boolean showNonBlockingBottomSheet(final FragmentGenerator fragmentGenerator, final Integer heightDp) {
        final Integer heightPx = heightDp == null ? null
                : Math.round(heightDp * Resources.getSystem().getDisplayMetrics().density);
        try {
            mController.presentBottomSheet(new AppCXPersistentBottomSheetConfig.Builder().build(fragmentGenerator), heightPx);
        } catch (final IllegalStateException e) {
            return false;
        }
        mShown = true;
        return true;
    }

    public void closeNonBlockingBottomSheet() {
        if (isVisible()) {
            mController.dismissBottomSheet();
        }
        mShown = false;
    }

    @Override
    public String toString() {
        return AppCXChromeExtension.NON_BLOCKING_BOTTOM_SHEET.name();
    }
}
