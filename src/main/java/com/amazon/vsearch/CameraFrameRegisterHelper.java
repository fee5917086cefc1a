package com.amazon.vsearch;

import com.a9.cameralibrary.A9CameraFragmentT1;
import com.a9.cameralibrary.FragmentA9CameraPreview;
import com.a9.cameralibrary.FragmentCameraFrameListener;
import com.amazon.vsearch.modes.listeners.CameraFrameProvider;

/**
 * Lets the modes register for the frames of the host's camera fragment. Without a camera
 * fragment there are no frames and no flash.
 */
public class CameraFrameRegisterHelper implements CameraFrameProvider {

    private final A9CameraFragmentT1 mCameraFragment;

    public CameraFrameRegisterHelper(A9CameraFragmentT1 cameraFragment) {
        mCameraFragment = cameraFragment;
    }

    @Override
    public void registerCameraFrameListener(FragmentCameraFrameListener listener) {
        if (mCameraFragment != null) {
            mCameraFragment.registerCameraFrameListener(listener);
        }
    }

    @Override
    public void unregisterCameraFrameListener() {
        if (mCameraFragment != null) {
            mCameraFragment.unregisterCameraFrameListener();
        }
    }

    @Override
    public FragmentA9CameraPreview.CameraFlashController getFlashController() {
        return mCameraFragment != null ? mCameraFragment.getFlashController() : null;
    }
}
