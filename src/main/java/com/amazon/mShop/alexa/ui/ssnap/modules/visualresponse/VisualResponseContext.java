package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

/**
 * Shared state for one visual response flow. Not synchronized.
 */
public class VisualResponseContext implements VisualResponseContract.Context {

    // When initialized, the Context has a null DismissalReason
    // and the VisualResponse is in the INITIAL State
    private VisualResponseContract.DismissalReason mDismissalReason = null;
    private VisualResponseContract.State mState = VisualResponseContract.State.INITIAL;

    @Override
    public VisualResponseContract.DismissalReason getDismissalReason() {
        return mDismissalReason;
    }

    @Override
    public void setDismissalReason(VisualResponseContract.DismissalReason dismissalReason) {
        // First write wins, so the earliest cause of a dismissal is the one reported.
        if (mDismissalReason != null) {
            // If we already have a DismissalReason don't do anything.
            return;
        }
        mDismissalReason = dismissalReason;
    }

    @Override
    public VisualResponseContract.State getState() {
        return mState;
    }

    @Override
    public void setState(VisualResponseContract.State state) {
        // Any transition is accepted, including moving backwards.
        mState = state;
    }
}
