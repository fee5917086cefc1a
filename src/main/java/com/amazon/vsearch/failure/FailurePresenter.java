package com.amazon.vsearch.failure;

import com.amazon.vsearch.modes.dialog.ModesCommonDialogPresenter;
import com.amazon.vsearch.modes.krakenn.card.CardDrawerPresenter;

/**
 * Shows the "nothing found" failure of a scan as the generic failure cards of the card drawer.
 * The conserve battery timer does not run while the failure is on screen.
 */
public class FailurePresenter {

    private final ModesCommonDialogPresenter mModesCommonDialogPresenter;
    private final CardDrawerPresenter mCardDrawer;

    public FailurePresenter(ModesCommonDialogPresenter modesCommonDialogPresenter,
            CardDrawerPresenter cardDrawer) {
        mModesCommonDialogPresenter = modesCommonDialogPresenter;
        mCardDrawer = cardDrawer;
    }

    public void showFailure() {
        if (mModesCommonDialogPresenter != null) {
            mModesCommonDialogPresenter.stopTimerForConserveBatteryDialog();
        }
        if (mCardDrawer != null) {
            mCardDrawer.showGenericFailure();
        }
    }

    public boolean isVisibleOnScreen() {
        return mCardDrawer != null && mCardDrawer.isVisibleOnScreen();
    }

    public void hide() {
        if (mCardDrawer != null) {
            mCardDrawer.hide();
        }
    }

    public void hideWithoutCallback() {
        if (mCardDrawer != null) {
            mCardDrawer.hideWithoutCallback();
        }
    }
}
