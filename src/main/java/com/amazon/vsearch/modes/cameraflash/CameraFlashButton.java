/*
 * A toggle button that switches the camera flash through a controller when clicked, and tells an
 * optional listener the new state only when the state really changed. Clicks do nothing to the
 * flash until setFlashController is called with a non-null controller, because that call installs
 * the click handler. The listener can be set before or after, since the handler reads the field at
 * click time.
 */
package com.amazon.vsearch.modes.cameraflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.a9.cameralibrary.FragmentA9CameraPreview;

public class CameraFlashButton extends ToggleButton {

    public interface OnFlashStateChangeListener {
        void onFlashStateChanged(boolean isOn);
    }

    private FragmentA9CameraPreview.CameraFlashController mFlashController;

    private OnFlashStateChangeListener mFlashStateListener;

    public CameraFlashButton(Context context) {
        this(context, null);
    }

    public CameraFlashButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null controller is ignored, so any earlier controller and click handler stay in place.
     */
    public void setFlashController(final FragmentA9CameraPreview.CameraFlashController controller) {
        if (controller == null) {
            return;
        }

        this.mFlashController = controller;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean previousState = mFlashController.isFlashOn();
                boolean newState = mFlashController.toggleFlash();

                // The listener is skipped when toggleFlash returns the same state isFlashOn
                // reported before, for example when the toggle did not take effect.
                if (mFlashStateListener != null && previousState != newState) {
                    mFlashStateListener.onFlashStateChanged(newState);
                }
            }
        });
    }

    public void setOnFlashStateChangeListener(OnFlashStateChangeListener mFlashStateListener) {
        this.mFlashStateListener = mFlashStateListener;
    }

}
