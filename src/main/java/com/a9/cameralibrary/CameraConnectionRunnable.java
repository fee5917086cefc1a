/*
 * Opens a camera on whatever thread runs it and hands the outcome to another thread: run picks the
 * first camera facing the requested way, or the default one, stores the camera or the failure, and
 * then releases the latch. A caller uses await with a timeout before reading getCamera or
 * getError. The opened camera's id is also written to the shared
 * A9CameraConstants.CURRENT_CAMERA_ID.
 */
package com.a9.cameralibrary;

import android.hardware.Camera;

import com.a9.cameralibrary.util.A9CameraConstants;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opens the camera that the open mode asks for, on the thread that runs it, and keeps the camera
 * or the error for the caller waiting in await.
 */
public class CameraConnectionRunnable implements Runnable {
    private final CameraOpenMode mCameraOpenMode;
    private final CountDownLatch mDone = new CountDownLatch(1);
    private volatile Camera mCamera;
    private volatile Throwable mError;

    public CameraConnectionRunnable(CameraOpenMode cameraOpenMode) {
        mCameraOpenMode = cameraOpenMode;
    }

    @Override
    public void run() {
        try {
            final int cameraId = findCameraId();
            if (cameraId < 0) {
                mCamera = Camera.open();
                A9CameraConstants.CURRENT_CAMERA_ID = 0;
            } else {
                mCamera = Camera.open(cameraId);
                A9CameraConstants.CURRENT_CAMERA_ID = cameraId;
            }
            // Camera.open() returns null on a device without a back-facing camera, so the no-id
            // path can end here with an error instead of a camera.
            if (mCamera == null) {
                mError = new RuntimeException("No camera could be opened");
            }
        } catch (Throwable t) {
            mError = t;
        } finally {
            // Counted down in finally so await returns even when opening throws.
            mDone.countDown();
        }
    }

    /**
     * The first camera facing the mode's way, or -1 for the default camera.
     */
    private int findCameraId() {
        final int facing;
        if (mCameraOpenMode == CameraOpenMode.FIRST_BACK_FACING) {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else if (mCameraOpenMode == CameraOpenMode.FIRST_FRONT_FACING) {
            facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            // UNKOWN falls back to the default camera.
            return -1;
        }
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        return mDone.await(timeout, unit);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Throwable getError() {
        return mError;
    }
}
