/*
 * Coordinates the flash toggle button, a low-light notification and a flash controller fetched
 * from a CameraFrameProvider. The provider may not have a controller yet when setFlashController
 * runs, so each path that needs it first calls getFlashControllerIfNecessary to try again.
 * setViews puts its own toggle logic on the button's click listener; when the flash turns on it
 * hides the notification and logs a metric. Low-light signals show the notification at most once
 * per session, until resetLowLightNotificationShownInSession clears the flag.
 */
package com.amazon.vsearch.modes.cameraflash;

import android.view.View;

import com.a9.cameralibrary.FragmentA9CameraPreview;
import com.amazon.vsearch.modes.listeners.CameraFrameProvider;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;

public class CameraFlashPresenter  {
    protected FragmentA9CameraPreview.CameraFlashController mFlashController;
    private CameraFrameProvider mCameraFrameProvider;
    private CameraFlashButton mFlashButton;
    private LowLightNotification mLowLightNotification;
    /**
     * Set on the first low-light signal that passes the flash checks, and cleared only by
     * resetLowLightNotificationShownInSession.
     */
    private boolean mHasLowLightNotificationShownInSession = false;
    private final boolean mIsFlashSupported;

    public CameraFlashPresenter(boolean isFlashSupported) {
        mIsFlashSupported = isFlashSupported;
    }

    /**
     * The flag is set before showLowLightNotification checks the views, so a signal that arrives
     * while the button is hidden still uses up the session's one attempt.
     */
    public void onLowLightSignalReceived() {
        if (mHasLowLightNotificationShownInSession) {
            return;
        }
        getFlashControllerIfNecessary();
        if (mIsFlashSupported && mFlashController != null && !mFlashController.isFlashOn()) {
            mHasLowLightNotificationShownInSession = true;
            showLowLightNotification();
        }
    }

    /**
     * Must run before disableOnClickListener and hideLowLightNotification, which use these fields
     * without null checks.
     */
    public void setViews(CameraFlashButton cameraFlashButton, final LowLightNotification lowLightNotification) {
        mFlashButton = cameraFlashButton;
        mLowLightNotification = lowLightNotification;

        mFlashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getFlashControllerIfNecessary();
                if (mFlashController == null) {
                    return;
                }
                boolean previousState = mFlashController.isFlashOn();
                boolean newState = mFlashController.toggleFlash();

                // Only a real change counts, so a toggle that leaves the state as it was neither
                // hides the notification nor logs a selection.
                if (previousState != newState) {
                    onFlashStateChanged(newState);
                }
            }
        });
    }

    private void onFlashStateChanged(boolean isOn) {
        handleFlashStateChange(isOn);
        if (isOn) {
            ModesMetricsWrapper.logFlashSelected();
        }
    }

    public void disableOnClickListener() {
        mFlashButton.setOnClickListener(null);
    }

    /**
     * The provider is kept so later calls can retry getFlashController if it returns null here.
     */
    public void setFlashController(CameraFrameProvider cameraFrameProvider) {
        mCameraFrameProvider = cameraFrameProvider;
        mFlashController = mCameraFrameProvider.getFlashController();
    }

    public boolean isLowLightNotificationShowing() {
        return mLowLightNotification != null && mLowLightNotification.isShowing();
    }

    public boolean isFlashSupported() {
        return mIsFlashSupported;
    }

    /**
     * Acts only while the button is checked. performClick toggles the button to unchecked and runs
     * the setViews listener. torchOff is then called on the controller directly.
     */
    public void torchOff() {
        if (isFlashSupported() && mFlashButton != null && mFlashButton.isChecked()) {
            mFlashButton.performClick();
            getFlashControllerIfNecessary();
            if (mFlashController != null) {
                mFlashController.torchOff();
            }
        }
    }

    public boolean isFlashOn() {
        return mFlashController != null && mFlashController.isFlashOn();
    }

    private void showLowLightNotification() {
        if (mLowLightNotification != null && mFlashButton != null &&
                mFlashButton.isShown()) {
            mLowLightNotification.show();
            ModesMetricsWrapper.logFlashOnDisplayed();
        }
    }

    /**
     * Needs setViews to have supplied a non-null notification.
     */
    public void hideLowLightNotification() {
        mLowLightNotification.cancel();
    }

    private void handleFlashStateChange(boolean isOn) {
        if (isOn && mLowLightNotification != null && mLowLightNotification.isShowing()) {
            hideLowLightNotification();
        }
    }

    public void resetLowLightNotificationShownInSession() {
        mHasLowLightNotificationShownInSession = false;
        if (mLowLightNotification != null) {
            mLowLightNotification.reset();
        }
    }

    /**
     * When the controller reports the flash off, torchOff clicks a button that is still checked
     * back to unchecked. If the button is already unchecked, torchOff does nothing.
     */
    public void onResume() {
        getFlashControllerIfNecessary();
        if (isFlashSupported() && mFlashController != null && !mFlashController.isFlashOn()) {
            torchOff();
        }
    }

    /**
     * Only fetches when no controller is held and a provider was supplied; once a controller is
     * found it is reused.
     */
    private void getFlashControllerIfNecessary() {
        if (mFlashController == null && mCameraFrameProvider != null) {
            mFlashController = mCameraFrameProvider.getFlashController();
        }
    }
}
